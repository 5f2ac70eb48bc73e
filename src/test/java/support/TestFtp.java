package support;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class TestFtp {

    // Starts a real FTP server on a free loopback port with one account per home (pos/pos, then
    // pos2/pos2, ...) and points DataSync_ftp at it through ftp.host and ftp.port; the caller stops it.
    public static FtpServer start(Path... homes) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        for (int i = 0; i < homes.length; i++) {
            BaseUser user = new BaseUser();
            // Index 0 gives pos, index 1 gives pos2, index 2 gives pos3.
            user.setName(i == 0 ? "pos" : "pos" + (i + 1));
            user.setPassword(user.getName());
            user.setHomeDirectory(homes[i].toString());
            // Without WritePermission the accounts could only read, not upload or delete.
            user.setAuthorities(List.of(new WritePermission()));
            factory.getUserManager().save(user);
        }
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port. The real number is only known after start.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        FtpServer server = factory.createServer();
        server.start();
        // These are JVM-wide properties, so they stay set until the next start overwrites them.
        System.setProperty("ftp.host", "127.0.0.1");
        System.setProperty("ftp.port", Integer.toString(((DefaultFtpServer) server).getListener("default").getPort()));
        return server;
    }

    // Removes a folder (an account's home, a local exchange folder) with all it holds, if it is there.
    public static void delete(Path path) {
        if (Files.exists(path)) {
            try (Stream<Path> paths = Files.walk(path)) {
                // Reverse order visits children before their folder, so each folder is empty when
                // it is deleted.
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
