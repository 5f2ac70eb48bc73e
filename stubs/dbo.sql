-- DDL of the outside POS database (SQL Server, schema dbo) for the stubs/ stand-in, in H2:
-- only the tables and columns that form/UploadSales reads.
CREATE SCHEMA IF NOT EXISTS dbo;

CREATE TABLE IF NOT EXISTS dbo.MstUser (
    ID INT PRIMARY KEY,
    UserName NVARCHAR(50)
);

CREATE TABLE IF NOT EXISTS dbo.MstItem (
    ID INT PRIMARY KEY,
    BarCode NVARCHAR(50),
    ItemDescription NVARCHAR(255)
);

CREATE TABLE IF NOT EXISTS dbo.TrnSales (
    ID INT PRIMARY KEY,
    SalesNumber NVARCHAR(50),
    SalesDate DATETIME,
    CustomerId INT,
    ManualInvoiceNumber NVARCHAR(50),
    Remarks NVARCHAR(255),
    TableId INT,
    SeniorCitizenId NVARCHAR(50),
    TerminalId INT,
    EntryUserId INT,
    EntryDateTime DATETIME,
    IsLocked BIT,
    IsCancelled BIT
);

CREATE TABLE IF NOT EXISTS dbo.TrnSalesLine (
    ID INT PRIMARY KEY,
    SalesId INT,
    ItemId INT,
    UserId INT,
    Quantity DECIMAL(18, 5),
    Price DECIMAL(18, 5),
    TaxRate DECIMAL(18, 5),
    TaxAmount DECIMAL(18, 5),
    DiscountRate DECIMAL(18, 5),
    Amount DECIMAL(18, 5),
    SalesLineTimeStamp DATETIME
);

CREATE TABLE IF NOT EXISTS dbo.TrnCollection (
    ID INT PRIMARY KEY,
    SalesID INT,
    CollectionNumber NVARCHAR(50)
);
