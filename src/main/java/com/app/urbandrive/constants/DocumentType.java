/*
 * Identity-document type codes kept as strings, one per document kind.
 */
package com.app.urbandrive.constants;

public class DocumentType {

    public static String PASSPORT ="1";
    public static String ADHARCARD ="2";
    public static String VOTERID ="3";
    public static String IDP ="4";


}
