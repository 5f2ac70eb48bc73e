#!/bin/bash
# Creates (or recreates) the three databases and the application login shop/shop, then loads the
# schema and the seed into each. Runs as root through the local MariaDB socket.
set -euo pipefail
cd "$(dirname "$0")"
# The native queries group loosely, so ONLY_FULL_GROUP_BY must stay off (MariaDB's default).
mariadb -e "SET GLOBAL sql_mode = REPLACE(@@GLOBAL.sql_mode, 'ONLY_FULL_GROUP_BY', '');
    CREATE USER IF NOT EXISTS 'shop'@'localhost' IDENTIFIED BY 'shop';
    CREATE USER IF NOT EXISTS 'shop'@'%' IDENTIFIED BY 'shop';"
for database in shop_pu shop_production shop_pos; do
    mariadb -e "DROP DATABASE IF EXISTS $database; CREATE DATABASE $database CHARACTER SET utf8mb4;
        GRANT ALL ON $database.* TO 'shop'@'localhost'; GRANT ALL ON $database.* TO 'shop'@'%';"
    mariadb "$database" < schema.sql
    mariadb "$database" < seed.sql
done
