/*
 * Stand-in for the phone's OAID service (the MSA SDK, which no registry serves): the advertising
 * id is a random one, made once and kept for the run.
 */
package com.bun.miitmdid;

import java.util.UUID;

public class OaidService {

	private static final String OAID = UUID.randomUUID().toString();

	public static String getOAID() {
		return OAID;
	}
}
