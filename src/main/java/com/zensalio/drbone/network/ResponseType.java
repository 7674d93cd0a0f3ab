/*
 * Selects how HttpRequest.execute reads the body: as text, as a zip to unpack, as a bitmap or as a
 * file.
 */
package com.zensalio.drbone.network;

public enum ResponseType
{
	JSON,ZIP,IMAGE,MP4
}
