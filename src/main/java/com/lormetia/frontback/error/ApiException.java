/*
 * Checked exception type with no members of its own.
 */
package com.lormetia.frontback.error;

public class ApiException extends Exception {
}
