/*
 * start returns the running server, which its caller must stop; port 0 binds any free port.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

/*
 * Stand-in for the song host, which can't be reached here. Serves the files of one folder by the
 * last segment of the requested path, with their length, and 404 for a file it lacks. The app
 * reaches it through the JVM's proxy settings: http.proxyHost=127.0.0.1, http.proxyPort=PORT.
 * Run: java stubs/SongServer.java FOLDER PORT
 */
public class SongServer {
	public static HttpServer start(File folder,int port) throws IOException
	{
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		server.createContext("/",exchange -> {
			String path=exchange.getRequestURI().getPath();
			File file=new File(folder,path.substring(path.lastIndexOf('/')+1));
			if(file.isFile())
			{
				exchange.sendResponseHeaders(200,file.length());
				try(OutputStream out=exchange.getResponseBody()) {
					Files.copy(file.toPath(),out);
				}
			}
			else
				exchange.sendResponseHeaders(404,-1);
			exchange.close();
		});
		// SaveToSDTask opens a second connection before it reads, so each request gets its own thread
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException
	{
		HttpServer server=start(new File(args[0]),Integer.parseInt(args[1]));
		System.out.println("Serving "+args[0]+" on 127.0.0.1:"+server.getAddress().getPort());
	}
}
