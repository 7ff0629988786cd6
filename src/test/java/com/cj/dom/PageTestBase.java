package com.cj.dom;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts an embedded Tomcat 9 on a free port with src/test/webapp as its root application, once
 * per test class, and renders its pages.
 */
public abstract class PageTestBase {

   private static Tomcat tomcat;

   private static int port;

   @BeforeClass
   public static void start() throws Exception {
      tomcat = new Tomcat();
      tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
      tomcat.setPort(0);
      tomcat.getConnector();
      tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
      tomcat.start();
      port = tomcat.getConnector().getLocalPort();
      }

   @AfterClass
   public static void stop() throws Exception {
      tomcat.stop();
      tomcat.destroy();
      }

   /**
    * Renders a page and returns its status and text, as "200 text".
    */
   protected static String render(String page) throws Exception {
      HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + "/" + page).openConnection();
      int status = con.getResponseCode();
      InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; )
         out.write(buf, 0, n);
      in.close();
      return status + " " + out.toString("UTF-8");
      }

   /**
    * Renders a page and checks that its status and text hold each of the parts.
    */
   protected static void assertShows(String page, String... parts) throws Exception {
      String text = render(page);
      for (String part : parts)
         assertTrue(page + " lacks " + part + " in:\n" + text, text.contains(part));
      }

   }
