/*
 * Holds one episode's fields. The text fields start as empty strings, and links starts as an empty
 * raw Vector rather than null.
 */
package com.norvabex.source.pgContent;

import java.util.Vector;

/**
 * One episode and its links (PgLinks), one per part or source id.
 */
public final class EpisodeGroup {
	public String epId = "";
	public String epName = "";
	public String epNameShort = "";
	public String msgCount = "";
	public String lastMsg = "";
	public String partCount = "";
	public Vector links = new Vector();
}
