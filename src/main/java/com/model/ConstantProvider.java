/*
 * Holds the web-service address pieces and the page size that song queries splice into their LIMIT
 * clause.
 */
package com.model;

public class ConstantProvider {
	private static final String SERVICE_HTTP = "http://";
	public static final String SERVICE_URL =  SERVICE_HTTP + "songbook.example";
	public static final String SERVICE_URL_SUB = "/karaoke.php";
	public static final String SERVICE_URL_SUB_NEW = "/karaoke5so/";
	public static final String LIMIT = "20";


}
