// Stand-in for ResourceUtil of the obsessive library (com.github.obsessive.library, a local module of the
// original project that no registry serves): reads a string-array resource as a list.
package com.github.obsessive.library.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceUtil {

    public static List<String> stringArrayToList(Context context, int id) {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id)));
    }
}
