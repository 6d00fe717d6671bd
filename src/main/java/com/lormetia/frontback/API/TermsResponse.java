/*
 * Reply holding an array of term strings, exposed read-only.
 */
package com.lormetia.frontback.API;

public class TermsResponse {

  private String[] terms;

  public String[] getTerms() {
    return terms;
  }
}
