/*
 * Stand-in for litesuits-common's com.litesuits.common.io.FileUtils, which no registry serves:
 * the members that ZphApi calls, handed on to commons-io's FileUtils.
 */
package com.litesuits.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static String readFileToString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    public static void write(File file, CharSequence data) throws IOException {
        org.apache.commons.io.FileUtils.write(file, data, StandardCharsets.UTF_8);
    }

    public static File getFile(String... names) {
        return org.apache.commons.io.FileUtils.getFile(names);
    }

    public static String getTempDirectoryPath() {
        return org.apache.commons.io.FileUtils.getTempDirectoryPath();
    }
}
