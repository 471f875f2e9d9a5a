/*
 * Answers a GET on asdf.rest with a fixed plain-text greeting.
 */
package com.veldanex.webapp.resources;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

public class HelloResource {

	@GET
	@Path("/asdf.rest")
	@Produces("text/plain")
	public String sayHello(){
		return "Hello Jersey";
	}
}
