/*
 * Registers Spring's `RequestContextListener` with the servlet container, so each request is bound
 * to its handling thread.
 */
package com.vmware.dr.restapi.bootloader;

import javax.servlet.annotation.WebListener;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.RequestContextListener;

@Configuration
@WebListener
public class DrRequestContextListener extends RequestContextListener {
}
