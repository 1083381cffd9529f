package com.rennovia.taixinyi.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Integer average; 0 for an empty list.
     */
    public static int getAvg(List<Integer> list) {
        if (isEmpty(list)) {
            return 0;
        }
        long sum = 0;
        for (Integer i : list) {
            sum += i;
        }
        return (int) (sum / list.size());
    }

    /**
     * A copy of the items from index from (inclusive) to to (exclusive).
     */
    public static List<Integer> getNewList(List<Integer> list, int from, int to) {
        return new ArrayList<>(list.subList(from, to));
    }
}
