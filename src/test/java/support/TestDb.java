/*
 * Test support that brings three MariaDB databases back to a seeded state, runs ad-hoc SQL on
 * them, and hands out EntityManagers. Each JDBC call opens and closes its own connection. reset
 * and em draw on the same map of lazily built factories, so the cache eviction in reset reaches
 * the factories that tests use.
 */
package support;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class TestDb {
    /**
     * Schema names joined into the JDBC URL; reset resets them in this order.
     */
    private static final String[] DATABASES = {"shop_pu", "shop_production", "shop_pos"};
    /**
     * Keyed by persistence unit name and filled on first use; access goes only through the
     * synchronized factory method.
     */
    private static final Map<String, EntityManagerFactory> factories = new HashMap<>();

    // Empties every table of the three databases, loads db/seed.sql into each and clears
    // the shared EclipseLink caches (the program's own factories share them by unit name).
    public static void reset() {
        try {
            String seed = Files.readString(Path.of("db/seed.sql"));
            for (String database : DATABASES) {
                try (Connection connection = DriverManager.getConnection(
                        "jdbc:mariadb://127.0.0.1:3306/" + database + "?allowMultiQueries=true", "shop", "shop");
                        Statement statement = connection.createStatement()) {
                    // Table names are gathered, and the ResultSet closed, before the same
                    // Statement runs the TRUNCATEs, because executing on a Statement closes its
                    // open result set.
                    List<String> tables = new ArrayList<>();
                    try (ResultSet rs = statement.executeQuery("SHOW TABLES")) {
                        while (rs.next()) {
                            tables.add(rs.getString(1));
                        }
                    }
                    // Lets tables be truncated, and seed rows inserted, in any order despite
                    // foreign keys.
                    statement.execute("SET FOREIGN_KEY_CHECKS = 0");
                    for (String table : tables) {
                        statement.execute("TRUNCATE TABLE `" + table + "`");
                    }
                    // The whole seed runs in one execute call, which needs allowMultiQueries in
                    // the URL.
                    statement.execute(seed);
                    statement.execute("SET FOREIGN_KEY_CHECKS = 1");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Runs only after every database is reseeded, so no entity read before the reset stays
        // cached.
        for (String unit : new String[]{"PU", "Production", "POS"}) {
            factory(unit).getCache().evictAll();
        }
    }

    // Runs SQL (several statements allowed) on one of the databases, e.g. to lay test data.
    public static void exec(String database, String sql) {
        try (Connection connection = DriverManager.getConnection(
                "jdbc:mariadb://127.0.0.1:3306/" + database + "?allowMultiQueries=true", "shop", "shop");
                Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // A new EntityManager on the unit; the caller closes it.
    public static EntityManager em(String unit) {
        return factory(unit).createEntityManager();
    }

    private static synchronized EntityManagerFactory factory(String unit) {
        // A factory is built once per unit name and reused by later calls.
        return factories.computeIfAbsent(unit, Persistence::createEntityManagerFactory);
    }
}
