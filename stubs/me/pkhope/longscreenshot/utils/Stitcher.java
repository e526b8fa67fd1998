/*
 * Stand-in for the long-screenshot Stitcher (me.pkhope.longscreenshot, a native stitcher with no
 * published artifact): finds how a new screenshot continues the image stitched so far. When the
 * top rows of the new one repeat the bottom rows of the old one, those rows are dropped; else the
 * new one is appended whole.
 */
package me.pkhope.longscreenshot.utils;

import android.graphics.Bitmap;

import java.util.Arrays;

public class Stitcher {

    private static int minOverlap = 1;

    /** The fewest repeated rows that count as an overlap. */
    public static void init(int minOverlapRows) {
        minOverlap = minOverlapRows;
    }

    /**
     * Returns {rows of stitched to keep from its top, first row of next to append below them}.
     */
    public static int[] stitchImage(Bitmap next, Bitmap stitched) {
        int width = Math.min(next.getWidth(), stitched.getWidth());
        int max = Math.min(next.getHeight(), stitched.getHeight());
        int[] top = rowHashes(next, 0, max, width);
        int[] bottom = rowHashes(stitched, stitched.getHeight() - max, max, width);
        for (int overlap = max; overlap >= minOverlap; overlap--) {
            if (Arrays.equals(top, 0, overlap, bottom, max - overlap, max)) {
                return new int[]{stitched.getHeight(), overlap};
            }
        }
        return new int[]{stitched.getHeight(), 0};
    }

    private static int[] rowHashes(Bitmap bitmap, int from, int count, int width) {
        int[] row = new int[width];
        int[] hashes = new int[count];
        for (int i = 0; i < count; i++) {
            bitmap.getPixels(row, 0, width, 0, from + i, width, 1);
            hashes[i] = Arrays.hashCode(row);
        }
        return hashes;
    }
}
