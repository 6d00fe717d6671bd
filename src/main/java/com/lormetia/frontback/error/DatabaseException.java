/*
 * Unchecked exception wrapping an Android SQLException with a detail message.
 */
package com.lormetia.frontback.error;

import android.database.SQLException;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String detailMessage, SQLException exception) {
        super(detailMessage, exception);
    }
}
