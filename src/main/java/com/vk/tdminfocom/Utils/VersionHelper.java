package com.vk.tdminfocom.Utils;

/**
 * Compares dotted version names part by part as numbers, so "1.2" is older than "1.10". A missing
 * part counts as 0. A part that is not a number throws NumberFormatException.
 */
public class VersionHelper {

    public static int compare(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }
}
