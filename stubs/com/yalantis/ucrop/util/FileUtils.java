// Stand-in for uCrop's FileUtils (file copy).
package com.yalantis.ucrop.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    private FileUtils() {}

    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        if (pathFrom.equalsIgnoreCase(pathTo)) return;
        Files.copy(new File(pathFrom).toPath(), new File(pathTo).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
