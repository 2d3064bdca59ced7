/*
 * Stand-in for the remote image hosts that the tabs read, which can't be reached here: an HTTP
 * proxy on a loopback port. "GET http://host/path" answers with the file <folder>/host/path, read
 * at each request, or 404 where there is none; "CONNECT host:443" answers 200, then speaks TLS on
 * the same socket with a self-signed certificate for the hosts found in the folder and serves
 * "GET /path" the same way. A missing keystore is made with the JDK's keytool.
 * Usage: java stubs/image_host_stub.java <port> <folder> <keystore>
 * The program reaches it through -Dhttp(s).proxyHost/-Dhttp(s).proxyPort and
 * -Djavax.net.ssl.trustStore=<keystore> -Djavax.net.ssl.trustStorePassword=changeit.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class image_host_stub {

  static final String password = "changeit";

  public static void main(String[] args) throws Exception {
    File folder = new File(args[1]);
    File keystore = new File(args[2]);
    if(!keystore.exists()) make_keystore(folder, keystore);
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(KeyStore.getInstance(keystore, password.toCharArray()), password.toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keys.getKeyManagers(), null, null);
    SSLSocketFactory tls = context.getSocketFactory();
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    while(true) {
      Socket client = server.accept();
      new Thread(() -> serve(client, folder, tls)).start();
    }
  }

  /* one self-signed certificate naming every host folder */
  static void make_keystore(File folder, File keystore) throws Exception {
    String names = "dns:localhost";
    for(String host : folder.list()) names += ",dns:" + host;
    keystore.getAbsoluteFile().getParentFile().mkdirs();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-alias", "image_host_stub", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=image_host_stub",
        "-ext", "SAN=" + names, "-keystore", keystore.getPath(), "-storepass", password, "-keypass", password)
        .inheritIO().start();
    if(keytool.waitFor() != 0) throw new IOException("keytool failed");
  }

  static void serve(Socket client, File folder, SSLSocketFactory tls) {
    try(client) {
      String[] request = read_request(client.getInputStream());
      if(request == null) return;
      if(!request[0].equals("CONNECT")) {
        URI uri = URI.create(request[1]);
        respond(client.getOutputStream(), new File(folder, uri.getHost() + uri.getPath()));
        return;
      }
      String host = request[1].substring(0, request[1].lastIndexOf(':'));
      client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
      try(Socket secure = tls.createSocket(client, null, true)) {
        request = read_request(secure.getInputStream());
        if(request != null)
          respond(secure.getOutputStream(), new File(folder, host + URI.create(request[1]).getPath()));
      }
    } catch(Exception e) {
      System.err.println("image_host_stub: " + e);
    }
  }

  /* the request line split at its spaces, after reading the headers up to the blank line */
  static String[] read_request(InputStream in) throws IOException {
    String first = read_line(in);
    if(first == null || first.isEmpty()) return null;
    for(String line = first; line != null && !line.isEmpty(); line = read_line(in));
    return first.split(" ");
  }

  /* read byte by byte, so that nothing after the CONNECT request is taken from the TLS stream */
  static String read_line(InputStream in) throws IOException {
    StringBuilder line = new StringBuilder();
    for(int c = in.read(); c != '\n'; c = in.read()) {
      if(c < 0) return null;
      if(c != '\r') line.append((char)c);
    }
    return line.toString();
  }

  static void respond(OutputStream out, File file) throws IOException {
    byte[] body = new byte[0];
    String status = "200 OK";
    try {
      body = Files.readAllBytes(file.toPath());
    } catch(IOException e) {
      status = "404 Not Found";
    }
    out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
    out.write(body);
    out.flush();
  }
}
