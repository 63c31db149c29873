package com.talvolio.smusicplayer3dpro.music.provider.impl;

/**
 * Stable merge sort. Unlike Arrays.sort it does not check the comparator's contract, so a
 * comparator that is not consistent (LocalMusicProvider's folder order) still sorts without
 * throwing.
 */
public class ArraySorter {

    public interface Comparer<T> {
        int compare(T a, T b);
    }

    /**
     * Sorts a[fromIndex, toIndex).
     */
    public static <T> void sort(T[] a, int fromIndex, int toIndex, Comparer<T> c) {
        if (toIndex - fromIndex < 2) {
            return;
        }
        T[] buffer = a.clone();
        mergeSort(buffer, a, fromIndex, toIndex, c);
    }

    // Sorts src[from, to) into dest; both hold the same elements in that range on entry.
    private static <T> void mergeSort(T[] src, T[] dest, int from, int to, Comparer<T> c) {
        if (to - from < 2) {
            return;
        }
        int mid = (from + to) >>> 1;
        mergeSort(dest, src, from, mid, c);
        mergeSort(dest, src, mid, to, c);
        int left = from;
        int right = mid;
        for (int i = from; i < to; i++) {
            // Taking from the left run on ties keeps equal elements in their order.
            if (right >= to || (left < mid && c.compare(src[left], src[right]) <= 0)) {
                dest[i] = src[left++];
            } else {
                dest[i] = src[right++];
            }
        }
    }
}
