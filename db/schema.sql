-- Schema of the three databases (shop_pu, shop_production, shop_pos); db/setup.sh loads it into each.
-- Columns as the entities map them; quantities and amounts are DOUBLE, because the native
-- stock queries cast their sums to Double.

CREATE TABLE access (
    AccessCode VARCHAR(150) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (AccessCode)
);

CREATE TABLE branchdata (
    BranchDataID BIGINT AUTO_INCREMENT NOT NULL,
    Amount DOUBLE NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Price DOUBLE NOT NULL,
    Quantity DOUBLE NOT NULL,
    Remarks VARCHAR(255),
    SalesPrice DOUBLE NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    BranchDataNo VARCHAR(30) NOT NULL,
    ItemCode VARCHAR(30) NOT NULL,
    ItemCode2 VARCHAR(30),
    PRIMARY KEY (BranchDataID)
);

CREATE TABLE branchdatasummary (
    BranchDataNo VARCHAR(30) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    PreparedDate DATETIME,
    Price DOUBLE NOT NULL,
    Remarks VARCHAR(255),
    Status CHAR(1),
    TransactionDate DATETIME,
    TransactionType VARCHAR(5),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CustomerFrom VARCHAR(30),
    PreparedBy VARCHAR(15),
    PRIMARY KEY (BranchDataNo)
);

CREATE TABLE brand (
    BrandCode VARCHAR(30) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (BrandCode)
);

CREATE TABLE cashiercash (
    CashierCashID BIGINT AUTO_INCREMENT NOT NULL,
    CashShift VARCHAR(30),
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Time DATETIME,
    Type VARCHAR(5),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (CashierCashID)
);

CREATE TABLE category (
    CategoryCode VARCHAR(30) NOT NULL,
    CategoryName VARCHAR(100),
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (CategoryCode)
);

CREATE TABLE customer (
    CustomerCode VARCHAR(30) NOT NULL,
    ContactPerson VARCHAR(100),
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    CustomerName VARCHAR(100),
    IdentificationNo VARCHAR(50),
    Type VARCHAR(5),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (CustomerCode)
);

CREATE TABLE customerdetail (
    CustomerDetailID BIGINT AUTO_INCREMENT NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    EndDate DATE,
    Owner VARCHAR(100),
    Percentage FLOAT,
    StartDate DATE,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CustomerCode VARCHAR(30) NOT NULL,
    PRIMARY KEY (CustomerDetailID)
);

CREATE TABLE customeritem (
    CustomerItemID BIGINT AUTO_INCREMENT NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Price DOUBLE,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CustomerCode VARCHAR(30) NOT NULL,
    ItemCode VARCHAR(30) NOT NULL,
    PRIMARY KEY (CustomerItemID)
);

CREATE TABLE employee (
    EmployeeCode VARCHAR(15) NOT NULL,
    Cco TINYINT(1) DEFAULT 0 NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    EmployeeName VARCHAR(100),
    EmployeeType VARCHAR(30),
    Initial VARCHAR(10),
    Password VARCHAR(100),
    RatePerDay DOUBLE,
    Status CHAR(1),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (EmployeeCode)
);

CREATE TABLE item (
    ItemCode VARCHAR(30) NOT NULL,
    Barcode VARCHAR(50),
    Conversion DOUBLE,
    Cost DOUBLE,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    ItemDesc VARCHAR(100),
    ItemSpecs VARCHAR(100),
    SellingPrice DOUBLE,
    Status CHAR(1),
    Type VARCHAR(30),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    BuyUnit VARCHAR(30),
    ItemGroupCode VARCHAR(30),
    UseUnit VARCHAR(30),
    PRIMARY KEY (ItemCode)
);

CREATE TABLE itemgroup (
    ItemGroupCode VARCHAR(30) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Inventory INTEGER,
    ItemGroupDesc VARCHAR(100),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CategoryCode VARCHAR(30),
    PRIMARY KEY (ItemGroupCode)
);

CREATE TABLE itemitem (
    ItemItemID BIGINT AUTO_INCREMENT NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Quantity DOUBLE,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    Item1 VARCHAR(30) NOT NULL,
    Item2 VARCHAR(30) NOT NULL,
    PRIMARY KEY (ItemItemID)
);

CREATE TABLE itemprice (
    ItemPriceID BIGINT AUTO_INCREMENT NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Price DOUBLE,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    ItemCode VARCHAR(30) NOT NULL,
    PRIMARY KEY (ItemPriceID)
);

CREATE TABLE machine (
    MachineID INTEGER NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    FtpPass VARCHAR(50),
    FtpUser VARCHAR(50),
    MachineName VARCHAR(50),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    SiteCode VARCHAR(15),
    PRIMARY KEY (MachineID)
);

CREATE TABLE paymentdetails (
    PaymentDetailsID BIGINT AUTO_INCREMENT NOT NULL,
    Amount DOUBLE,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    PaymentType CHAR(1),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    WithdrawalNo VARCHAR(30) NOT NULL,
    PRIMARY KEY (PaymentDetailsID)
);

CREATE TABLE purchasing (
    PurchasingID BIGINT AUTO_INCREMENT NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    OrderQuantity DOUBLE,
    Percentage1 FLOAT,
    Percentage2 FLOAT,
    Percentage3 FLOAT,
    Percentage4 FLOAT,
    Percentage5 FLOAT,
    Price DOUBLE,
    ReceivedQuantity DOUBLE,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CustomerCode VARCHAR(30),
    ItemCode VARCHAR(30),
    PurchasingNo VARCHAR(30),
    SiteCode VARCHAR(30),
    SupplierCode VARCHAR(30),
    PRIMARY KEY (PurchasingID)
);

CREATE TABLE receiving (
    ReceivingID BIGINT AUTO_INCREMENT NOT NULL,
    Amount DOUBLE NOT NULL,
    BatchNo VARCHAR(50),
    ConvertedQuantity DOUBLE,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    PaidAmount DOUBLE NOT NULL DEFAULT 0,
    Percentage1 FLOAT,
    Percentage2 FLOAT,
    Percentage3 FLOAT,
    Percentage4 FLOAT,
    Percentage5 FLOAT,
    Price DOUBLE,
    ReceivedQuantity DOUBLE,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CustomerCode VARCHAR(30),
    ItemCode VARCHAR(30) NOT NULL,
    PurchasingID BIGINT,
    ReceivingNo VARCHAR(30) NOT NULL,
    PRIMARY KEY (ReceivingID)
);

CREATE TABLE receivingsummary (
    ReceivingNo VARCHAR(30) NOT NULL,
    ActualReceivedDate DATETIME,
    ApprovedDate DATETIME,
    ConversionStatus TINYINT(1) DEFAULT 0,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    DocumentDate DATETIME,
    EditedDate DATETIME,
    PurchasingNo VARCHAR(30),
    ReceiptNo VARCHAR(50),
    Remarks VARCHAR(255),
    Status CHAR(1),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    ApprovedBy VARCHAR(15),
    EditedBy VARCHAR(15),
    PreparedBy VARCHAR(15),
    SiteCode VARCHAR(15),
    SupplierCode VARCHAR(30),
    TypeCode VARCHAR(15),
    PRIMARY KEY (ReceivingNo)
);

CREATE TABLE series (
    SeriesCode VARCHAR(30) NOT NULL,
    CreatedDate DATETIME,
    CreatedID VARCHAR(15),
    LastSeries BIGINT NOT NULL,
    SeriesDesc VARCHAR(100),
    SeriesLength INTEGER NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (SeriesCode)
);

CREATE TABLE site (
    SiteCode VARCHAR(15) NOT NULL,
    Address VARCHAR(150),
    BranchCode VARCHAR(15),
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Markup FLOAT,
    Status CHAR(1),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (SiteCode)
);

CREATE TABLE supplier (
    SupplierCode VARCHAR(30) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (SupplierCode)
);

CREATE TABLE system (
    PrimaryKey INTEGER NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Site VARCHAR(15),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (PrimaryKey)
);

CREATE TABLE transactiontype (
    TypeCode VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (TypeCode)
);

CREATE TABLE transfer (
    TransferID BIGINT AUTO_INCREMENT NOT NULL,
    Amount DOUBLE,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Price DOUBLE,
    Quantity DOUBLE,
    Remarks VARCHAR(255),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    ItemCode VARCHAR(30) NOT NULL,
    TransferNo VARCHAR(30) NOT NULL,
    PRIMARY KEY (TransferID)
);

CREATE TABLE transfersummary (
    TransferNo VARCHAR(30) NOT NULL,
    ApprovedDate DATETIME,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    EditedDate DATETIME,
    Remarks VARCHAR(255),
    Status CHAR(1),
    TransferDate DATETIME,
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    ApprovedBy VARCHAR(15),
    EditedBy VARCHAR(15),
    PreparedBy VARCHAR(15),
    SiteCode1 VARCHAR(15),
    SiteCode2 VARCHAR(15),
    PRIMARY KEY (TransferNo)
);

CREATE TABLE unitofmeasure (
    UnitOfMeasureCode VARCHAR(30) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    UnitOfMeasureDesc VARCHAR(100),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    PRIMARY KEY (UnitOfMeasureCode)
);

CREATE TABLE user (
    UserCode VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    GroupCode VARCHAR(30),
    Password VARCHAR(100),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    SiteCode VARCHAR(15),
    PRIMARY KEY (UserCode)
);

CREATE TABLE usergroupaccess (
    UserGroupAccessID BIGINT AUTO_INCREMENT NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    GroupCode VARCHAR(30),
    Status CHAR(1),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    AccessCode VARCHAR(150) NOT NULL,
    PRIMARY KEY (UserGroupAccessID)
);

CREATE TABLE withdrawal (
    WithdrawalID BIGINT AUTO_INCREMENT NOT NULL,
    Amount DOUBLE NOT NULL,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    Memo VARCHAR(150),
    OrderItemID VARCHAR(50),
    PaidAmount DOUBLE NOT NULL,
    Percentage1 FLOAT,
    Price DOUBLE,
    ReceivedQuantity DOUBLE,
    ReleasedQuantity DOUBLE,
    Remarks VARCHAR(255),
    Seq INTEGER,
    Status CHAR(1),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    VatAmount DOUBLE,
    Vatable TINYINT(1) DEFAULT 0,
    AddOnTo BIGINT,
    ItemCode VARCHAR(30) NOT NULL,
    WithdrawalNo VARCHAR(30) NOT NULL,
    PRIMARY KEY (WithdrawalID)
);

CREATE TABLE withdrawalsummary (
    WithdrawalNo VARCHAR(30) NOT NULL,
    ApprovedBy VARCHAR(30),
    ApprovedDate DATETIME,
    CreatedDate DATETIME NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    DeliveredTo VARCHAR(100),
    DeliveryDate DATETIME,
    Discount FLOAT,
    DocumentDate DATETIME,
    DocumentNo VARCHAR(30),
    Ewt TINYINT(1) DEFAULT 0 NOT NULL,
    LoyaltyCardNo VARCHAR(50),
    PreparedBy VARCHAR(30),
    Receiver VARCHAR(50),
    Remarks VARCHAR(255),
    ServiceCharge FLOAT,
    StatementNo VARCHAR(30),
    Status CHAR(1),
    TableID VARCHAR(15),
    UpdatedDate DATETIME,
    UpdatedID VARCHAR(15),
    CashierID VARCHAR(15),
    CustomerCode VARCHAR(30),
    MachineID INTEGER,
    SiteCode VARCHAR(15),
    TypeCode VARCHAR(15),
    PRIMARY KEY (WithdrawalNo)
);
