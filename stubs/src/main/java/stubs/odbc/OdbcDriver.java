// stubs/: stand-in for the JDBC-ODBC bridge, for runs and tests only (built with the tests, not into the main jar).
package stubs.odbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the JDBC-ODBC bridge, for runs and tests only: a {@code jdbc:odbc:<name>} URL opens
 * the H2 database {@code <name>} (MSSQLServer mode) in the folder the system property
 * {@code odbc.dir} names (default {@code odbc-data}). Queries get the one T-SQL form H2 lacks
 * translated: a quoted string as a column alias.
 */
public class OdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    // DriverManager loads the class through META-INF/services; the driver registers itself.
    static {
        try {
            DriverManager.registerDriver(new OdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String file = Paths.get(System.getProperty("odbc.dir", "odbc-data"), url.substring(PREFIX.length())).toAbsolutePath().toString();
        Connection connection = DriverManager.getConnection("jdbc:h2:" + file + ";MODE=MSSQLServer");
        return (Connection) wrap(connection, Connection.class);
    }

    /**
     * Passes every call on; a statement made by the connection is wrapped too, and the SQL of
     * executeQuery is translated.
     */
    private static Object wrap(Object target, Class<?> type) {
        return Proxy.newProxyInstance(OdbcDriver.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only executeQuery on a Statement from createStatement is rewritten. Execute,
            // executeUpdate and prepareStatement reach H2 with the T-SQL unchanged, so a quoted
            // alias there is not translated.
            if (type == Statement.class && method.getName().equals("executeQuery")) {
                args[0] = translate((String) args[0]);
            }
            Object result = invoke(target, method, args);
            return type == Connection.class && method.getName().equals("createStatement") ? wrap(result, Statement.class) : result;
        });
    }

    private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // (SELECT ...) 'StatementNo'  ->  (SELECT ...) AS StatementNo
    private static String translate(String sql) {
        return sql.replaceAll("\\)\\s*'(\\w+)'", ") AS $1");
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
