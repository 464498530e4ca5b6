/*
 * Runs the more-apps client against MoreAppServer on a loopback port. The server is started before
 * each test and stopped after it, and its address reaches the client through the moreapp.server
 * system property. One test captures what PBClientTest.main prints to System.out. The other posts
 * a body that does not parse and expects send to throw.
 */
package com.nordetix.moreapp.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nordetix.moreapp.server.MoreAppServer;
import com.nordetix.moreapp.util.SendProtocolBuffer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PBClientRunTest {

  private HttpServer server;
  private String address;

  @Before
  public void startServer() throws IOException {
    // Port 0 lets the system choose a free port, which is then read back from the server's
    // address.
    server = MoreAppServer.start(0);
    address = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
    // Clearing the property keeps a stopped server's address from reaching later tests in the same
    // JVM.
    System.clearProperty("moreapp.server");
  }

  /** The app list is requested and printed, then the click is reported and the reply printed. */
  @Test
  public void mainPrintsListAndLogReply() throws Exception {
    System.setProperty("moreapp.server", address);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Output goes to a UTF-8 buffer with autoflush, and the finally block puts the real stdout
    // back even if main throws.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      PBClientTest.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    String printed = out.toString("UTF-8");
    // The expected text is protobuf text format. 100001 is the cid the client sent, which the
    // server echoes back in msg.
    assertTrue(printed, printed.contains("adInfo is :\nname: \"Photo Notes\""));
    assertTrue(printed, printed.contains("baseResponse is :\ncode: 200\nmsg: \"click of 100001 logged\""));
  }

  /** A body that is no protobuf gets 400 from the server, which send turns into an IOException. */
  @Test
  public void sendThrowsOnErrorStatus() {
    try {
      SendProtocolBuffer.send(address + "/pbtest/getList.do", "not protobuf".getBytes());
      fail();
    } catch (IOException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 400"));
    }
  }
}
