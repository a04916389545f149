/*
 * Plain holder for a cover, caption and link string, each defaulting empty.
 */
package com.norvabex.source.pgContent;

public final class PgLinks {
	public String cover = "";
	public String caption = "";
	public String link = "";
}
