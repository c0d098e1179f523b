package com.syvetia.pts.bms.common.smi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the SMI server that receives the data recorder archives: an HTTP server that takes
 * multipart POSTs on one path and keeps the file of the part "upload" in a directory, under its
 * file name, with the query of the request beside it (<code>&lt;file&gt;.query</code>).
 * <p>
 * <code>SmiServerStandIn &lt;port&gt; &lt;path&gt; &lt;directory&gt;</code>
 */
public class SmiServerStandIn
{
  private final HttpServer mServer;
  private final File mDirectory;

  public SmiServerStandIn(int pPort, String pPath, File pDirectory) throws IOException
  {
    mDirectory = pDirectory;
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
    mServer.createContext(pPath, this::handle);
  }

  public static void main(String[] pArgs) throws IOException
  {
    File dir = new File(pArgs[2]);
    dir.mkdirs();
    new SmiServerStandIn(Integer.parseInt(pArgs[0]), pArgs[1], dir).start();
  }

  public void start()
  {
    mServer.start();
  }

  public void stop()
  {
    mServer.stop(0);
  }

  private void handle(HttpExchange pExchange) throws IOException
  {
    int status = 400;
    String type = pExchange.getRequestHeaders().getFirst("Content-Type");
    if ("POST".equals(pExchange.getRequestMethod()) && type != null && type.contains("boundary="))
    {
      byte[] body = readAll(pExchange.getRequestBody());
      byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
      for (int start = indexOf(body, boundary, 0); start >= 0; )
      {
        int next = indexOf(body, boundary, start + boundary.length);
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (next < 0 || headersEnd < 0 || headersEnd > next)
        {
          break;
        }
        String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
        int name = headers.indexOf("filename=\"");
        if (headers.contains("name=\"upload\"") && name >= 0)
        {
          String file = new File(headers.substring(name + 10, headers.indexOf('"', name + 10))).getName();
          // the part ends with CRLF before the next boundary
          Files.write(new File(mDirectory, file).toPath(), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
          String query = pExchange.getRequestURI().getRawQuery();
          Files.write(new File(mDirectory, file + ".query").toPath(),
              String.valueOf(query).getBytes(StandardCharsets.UTF_8));
          status = 200;
        }
        start = next;
      }
    }
    pExchange.sendResponseHeaders(status, -1);
    pExchange.close();
  }

  private static byte[] readAll(InputStream pIn) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = pIn.read(buffer)) > 0; )
    {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static int indexOf(byte[] pData, byte[] pPattern, int pFrom)
  {
    for (int i = pFrom; i <= pData.length - pPattern.length; i++)
    {
      int j = 0;
      while (j < pPattern.length && pData[i + j] == pPattern[j])
      {
        j++;
      }
      if (j == pPattern.length)
      {
        return i;
      }
    }
    return -1;
  }
}
