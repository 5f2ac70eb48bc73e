-- The plainest data that lets each program start and log in; loaded into all three databases.
-- Back office login: admin / admin. POS logins: cashier / cashier, supervisor / supervisor (CCO).

-- This branch is site 01 (UploadSales finds it by the ODBC name 'lahug'); MW is the warehouse.
INSERT INTO site (SiteCode, Address, BranchCode, Markup, Status, CreatedID, CreatedDate) VALUES
    ('01', 'lahug', '01', 0, 'A', 'admin', NOW()),
    ('02', NULL, '02', 0, 'A', 'admin', NOW()),
    ('03', NULL, '03', 0, 'A', 'admin', NOW()),
    ('04', NULL, '04', 0, 'A', 'admin', NOW()),
    ('MW', NULL, 'MW', 0, 'A', 'admin', NOW());
INSERT INTO system (PrimaryKey, Site, CreatedID, CreatedDate) VALUES (1, '01', 'admin', NOW());

-- Branch data is booked on the customer whose code is the site code.
INSERT INTO customer (CustomerCode, CustomerName, CreatedID, CreatedDate)
    SELECT SiteCode, CONCAT('Site ', SiteCode), 'admin', NOW() FROM site;

INSERT INTO user (UserCode, Password, GroupCode, SiteCode, CreatedID, CreatedDate) VALUES
    ('admin', 'admin', 'ADMIN', '01', 'admin', NOW()),
    ('morningshift', NULL, NULL, '01', 'admin', NOW()),
    ('nightshift', NULL, NULL, '01', 'admin', NOW()),
    ('wingers', NULL, NULL, '01', 'admin', NOW());

-- Every right the menus and forms check: each form title alone and with each suffix.
INSERT INTO access (AccessCode, CreatedID, CreatedDate)
    SELECT CONCAT(title, suffix), 'admin', NOW()
    FROM (SELECT 'Customer Master' title UNION ALL SELECT 'Employee Master' UNION ALL SELECT 'Sales Entry'
          UNION ALL SELECT 'Sales Entry Daily' UNION ALL SELECT 'Transfer In' UNION ALL SELECT 'Transfer Out'
          UNION ALL SELECT 'Transfer Accounting' UNION ALL SELECT 'Receiving' UNION ALL SELECT 'Receiving Voucher'
          UNION ALL SELECT 'Receiving Accounting' UNION ALL SELECT 'Receiving Conversion') titles
    JOIN (SELECT '' suffix UNION ALL SELECT ' - Add' UNION ALL SELECT ' - Edit' UNION ALL SELECT ' - Approve'
          UNION ALL SELECT ' - Print' UNION ALL SELECT ' - Edit Approved' UNION ALL SELECT ' - Edit Fulfilled'
          UNION ALL SELECT ' - Delete') suffixes;
-- The Sync menu's jobs.
INSERT INTO access (AccessCode, CreatedID, CreatedDate)
    SELECT title, 'admin', NOW()
    FROM (SELECT 'Sync Withdrawal' title UNION ALL SELECT 'Sync Receiving' UNION ALL SELECT 'Sync Transfer'
          UNION ALL SELECT 'Upload Items' UNION ALL SELECT 'Upload Prices' UNION ALL SELECT 'Upload Customers') titles;
INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate)
    SELECT 'ADMIN', AccessCode, 'A', 'admin', NOW() FROM access;

INSERT INTO transactiontype (TypeCode, CreatedID, CreatedDate)
    SELECT code, 'admin', NOW()
    FROM (SELECT 'DR' code UNION ALL SELECT 'RR' UNION ALL SELECT 'Voucher' UNION ALL SELECT 'IV'
          UNION ALL SELECT 'ADJ' UNION ALL SELECT 'AS' UNION ALL SELECT 'ST' UNION ALL SELECT 'POS') codes;

-- Document numbers of the forms, e.g. "DR-0000001".
INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, SeriesLength, CreatedID, CreatedDate) VALUES
    ('C-', 'Customer', 0, 10, 'admin', NOW()),
    ('DR-', 'Sales', 0, 10, 'admin', NOW()),
    ('RR-', 'Receiving', 0, 10, 'admin', NOW()),
    ('ST-', 'Transfer', 0, 10, 'admin', NOW()),
    ('BR-', 'Branch data', 0, 10, 'admin', NOW());

-- The items the code finds by code, and the groups the lookups filter on.
INSERT INTO category (CategoryCode, CategoryName, CreatedID, CreatedDate) VALUES ('GENERAL', 'General', 'admin', NOW());
INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CategoryCode, CreatedID, CreatedDate) VALUES
    ('GENERAL', 'General', 0, 'GENERAL', 'admin', NOW()),
    ('EXPENSES', 'Expenses', 0, 'GENERAL', 'admin', NOW()),
    ('ADDON', 'Add-ons', 0, 'GENERAL', 'admin', NOW());
INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, CreatedID, CreatedDate) VALUES ('PC', 'Piece', 'admin', NOW());
INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, UseUnit, Conversion, Cost, SellingPrice, Status, CreatedID, CreatedDate) VALUES
    ('POS', 'POS Sales', 'GENERAL', 'PC', 'PC', 1, 0, 0, 'A', 'admin', NOW()),
    ('SALES', 'Sales', 'GENERAL', 'PC', 'PC', 1, 0, 0, 'A', 'admin', NOW()),
    ('EXPENSES', 'Expenses', 'EXPENSES', 'PC', 'PC', 1, 0, 0, 'A', 'admin', NOW()),
    ('RECEIVING', 'Receiving', 'GENERAL', 'PC', 'PC', 1, 0, 0, 'A', 'admin', NOW());

-- The POS terminal and its staff.
INSERT INTO machine (MachineID, MachineName, FtpUser, FtpPass, SiteCode, CreatedID, CreatedDate) VALUES
    (1, 'POS1', 'pos', 'pos', '01', 'admin', NOW());
INSERT INTO employee (EmployeeCode, EmployeeName, Status, Cco, Password, CreatedID, CreatedDate) VALUES
    ('cashier', 'Cashier', 'A', 0, 'cashier', 'admin', NOW()),
    ('supervisor', 'Supervisor', 'A', 1, 'supervisor', 'admin', NOW());
