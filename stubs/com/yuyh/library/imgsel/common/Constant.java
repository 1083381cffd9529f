// Stand-in for ImageSelector (com.yuyh): the remembered selection (image paths).
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static List<String> imageList = new ArrayList<>();
}
