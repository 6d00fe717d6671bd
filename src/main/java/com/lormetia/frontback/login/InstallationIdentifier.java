/*
 * Lazily creates and caches the installation ID. The first call writes a random UUID to the file
 * if the file is absent, then reads the file back. Later calls return the cached string.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.common.inject.Injector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Provides an ID unique to this app installation, generated once and kept in the
 * INSTALLATION file of the app's files directory.
 */
public class InstallationIdentifier {

  /**
   * Read and written only inside the synchronized getter, which serializes access across threads.
   */
  private static String cachedId = null;

  public synchronized static String getInstallationId() {
    if (cachedId == null) {
      File installation = new File(Injector.getAppComponent().getContext().getFilesDir(), "INSTALLATION");
      try {
        if (!installation.exists())
          writeInstallationFile(installation);
        // Reading back even after a fresh write means the value returned is always the file's
        // content.
        cachedId = readInstallationFile(installation);
      } catch (Exception e) {
        // Any failure is rethrown unchecked and leaves cachedId null, so the next call tries
        // again.
        throw new RuntimeException(e);
      }
    }
    return cachedId;
  }

  private static String readInstallationFile(File installation) throws IOException {
    RandomAccessFile f = new RandomAccessFile(installation, "r");
    byte[] bytes = new byte[(int) f.length()];
    f.readFully(bytes);
    f.close();
    return new String(bytes);
  }

  private static void writeInstallationFile(File installation) throws IOException {
    FileOutputStream out = new FileOutputStream(installation);
    boolean written = false;
    try {
      String id = UUID.randomUUID().toString();
      out.write(id.getBytes());
      out.close();
      written = true;
    } finally {
      // A failed write closes the stream and deletes the partial file, so a later call regenerates
      // the ID rather than reading a truncated one.
      if (!written) {
        try {
          out.close();
        } catch (IOException ignored) {
        }
        installation.delete();
      }
    }
  }

}
