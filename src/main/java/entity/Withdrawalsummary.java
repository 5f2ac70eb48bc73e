/*
 * Maps one row of the withdrawalsummary table: a header record with its site, customer,
 * transaction type, cashier and machine, discount and service charge rates, audit columns, and
 * cascaded lists of Withdrawal lines and Paymentdetails. Every setter stores the value and then
 * fires a property change through the inherited changeSupport, so bound forms follow each field.
 * The line list feeds the derived values: getOriginalAmount sums the lines not in status 'C', and
 * getTotalAmount applies the two rates to that sum. setDiscount, setServiceCharge, update and the
 * overridden firePropertyChange announce the total again whenever its inputs may have changed.
 * Identity and equality rest on withdrawalNo alone.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Only findAll is declared as a named query; it returns every row with no ordering.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key is assigned in code, not generated by the database; it is null on a new record until
    // assigned, which equals and hashCode account for.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 30)
    private String withdrawalNo;
    @Column(name = "DocumentNo", length = 30)
    private String documentNo;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "PreparedBy", length = 30)
    private String preparedBy;
    @Column(name = "ApprovedBy", length = 30)
    private String approvedBy;
    @Column(name = "Remarks")
    private String remarks;
    // Nullable in the column, unlike ewt; both constructors set it, the second from its caller.
    @Column(name = "Status")
    private Character status;
    @Column(name = "Receiver", length = 50)
    private String receiver;
    @Column(name = "LoyaltyCardNo", length = 50)
    private String loyaltycardNo;
    @Column(name = "StatementNo", length = 30)
    private String statementNo;
    @Column(name = "DeliveredTo", length = 100)
    private String deliveredTo;
    // Discount and service charge are fractions of the amount, not percentages; getTotalAmount
    // reads null as 0.
    @Column(name = "Discount")
    private Float discount;
    @Column(name = "ServiceCharge")
    private Float serviceCharge;
    // Primitive boolean to match the not-null column; records from either constructor start as
    // false.
    @Basic(optional = false)
    @Column(name = "Ewt", nullable = false)
    private boolean ewt;
    @Column(name = "TableID", length = 15)
    private String tableID;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    // Not-null column, so createdID and createdDate must be filled before the record is written;
    // the second constructor takes both from its caller.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // cascade ALL passes persist, merge and remove on to the lines, so removing a summary in
    // BaseForm.performDelete removes its lines and payment details as well. The fields named
    // withdrawalNo on Withdrawal and Paymentdetails own the link.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Paymentdetails> paymentdetailsList;
    // Each join column holds the code of the referenced row; CashierID refers to the EmployeeCode
    // column of Employee.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "CashierID", referencedColumnName = "EmployeeCode")
    @ManyToOne
    private Employee cashierID;
    @JoinColumn(name = "MachineID", referencedColumnName = "MachineID")
    @ManyToOne
    private Machine machineID;

    // New records start as 'N' (new) with no discount or service charge, prepared by the
    // logged-in user and delivered on the day they are made (no time, so a day's records share it).
    public Withdrawalsummary() {
        create();
        // Without a logged-in user, preparedBy stays null.
        if (LoginInfo.getUser() != null) {
            preparedBy = LoginInfo.getUser().getUserCode();
        }
        // Converting through the system zone makes the stored instant local midnight rather than
        // UTC midnight.
        deliveryDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        status = 'N';
        discount = 0f;
        serviceCharge = 0f;
        // Empty lists rather than null, so getNumberOfItems and the amount getters work before any
        // line is added.
        withdrawalList = new ArrayList<>();
        paymentdetailsList = new ArrayList<>();
    }

    // A sale read from the outside POS database. The audit values come with it, so create() is
    // not called; the lines are added by the caller.
    public Withdrawalsummary(String withdrawalNo, Site siteCode, Customer customerCode, String documentNo, Date documentDate, Date deliveryDate, Date approvedDate, String preparedBy, String approvedBy, Transactiontype typeCode, String remarks, Character status, String createdID, Date createdDate, String receiver, String loyaltycardNo, Employee cashierID, Machine machineID, String statementNo) {
        this.withdrawalNo = withdrawalNo;
        this.siteCode = siteCode;
        this.customerCode = customerCode;
        this.documentNo = documentNo;
        this.documentDate = documentDate;
        this.deliveryDate = deliveryDate;
        this.approvedDate = approvedDate;
        this.preparedBy = preparedBy;
        this.approvedBy = approvedBy;
        this.typeCode = typeCode;
        this.remarks = remarks;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
        this.receiver = receiver;
        this.loyaltycardNo = loyaltycardNo;
        this.cashierID = cashierID;
        this.machineID = machineID;
        this.statementNo = statementNo;
        // The rates start at zero rather than coming from the source, and ewt, tableID,
        // deliveredTo and the updated fields keep their defaults.
        discount = 0f;
        serviceCharge = 0f;
        withdrawalList = new ArrayList<>();
        paymentdetailsList = new ArrayList<>();
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    // Changing the key changes hashCode and equals, so a record held in a hash-based collection
    // under the old key is no longer found there.
    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        // The old value is read before the assignment so listeners receive both; the same pattern
        // repeats in the setters below.
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(String preparedBy) {
        String oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        String oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        String oldReceiver = this.receiver;
        this.receiver = receiver;
        changeSupport.firePropertyChange("receiver", oldReceiver, receiver);
    }

    public String getLoyaltycardNo() {
        return loyaltycardNo;
    }

    public void setLoyaltycardNo(String loyaltycardNo) {
        String oldLoyaltycardNo = this.loyaltycardNo;
        this.loyaltycardNo = loyaltycardNo;
        changeSupport.firePropertyChange("loyaltycardNo", oldLoyaltycardNo, loyaltycardNo);
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        String oldStatementNo = this.statementNo;
        this.statementNo = statementNo;
        changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    public String getDeliveredTo() {
        return deliveredTo;
    }

    public void setDeliveredTo(String deliveredTo) {
        String oldDeliveredTo = this.deliveredTo;
        this.deliveredTo = deliveredTo;
        changeSupport.firePropertyChange("deliveredTo", oldDeliveredTo, deliveredTo);
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        // The total is captured before the field changes, because afterwards getTotalAmount would
        // already give the new figure. E.g. with lines worth 1000 and the discount going from 0 to
        // 0.1, totalAmount goes out as 1000 to 900.
        Double oldTotalAmount = getTotalAmount();
        Float oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public Float getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(Float serviceCharge) {
        // Same order as setDiscount, so the total event carries the values before and after the
        // new rate.
        Double oldTotalAmount = getTotalAmount();
        Float oldServiceCharge = this.serviceCharge;
        this.serviceCharge = serviceCharge;
        changeSupport.firePropertyChange("serviceCharge", oldServiceCharge, serviceCharge);
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public boolean isEwt() {
        return ewt;
    }

    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        changeSupport.firePropertyChange("ewt", oldEwt, ewt);
    }

    public String getTableID() {
        return tableID;
    }

    public void setTableID(String tableID) {
        String oldTableID = this.tableID;
        this.tableID = tableID;
        changeSupport.firePropertyChange("tableID", oldTableID, tableID);
    }

    // These audit accessors override those declared in BaseEntity and store the values in this
    // table's own columns.
    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Replacing the list fires only withdrawalList; the item count and the amounts are announced
    // again by update or by an originalAmount event.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        List<Withdrawal> oldWithdrawalList = this.withdrawalList;
        this.withdrawalList = withdrawalList;
        changeSupport.firePropertyChange("withdrawalList", oldWithdrawalList, withdrawalList);
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        List<Paymentdetails> oldPaymentdetailsList = this.paymentdetailsList;
        this.paymentdetailsList = paymentdetailsList;
        changeSupport.firePropertyChange("paymentdetailsList", oldPaymentdetailsList, paymentdetailsList);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Employee getCashierID() {
        return cashierID;
    }

    public void setCashierID(Employee cashierID) {
        Employee oldCashierID = this.cashierID;
        this.cashierID = cashierID;
        changeSupport.firePropertyChange("cashierID", oldCashierID, cashierID);
    }

    public Machine getMachineID() {
        return machineID;
    }

    public void setMachineID(Machine machineID) {
        Machine oldMachineID = this.machineID;
        this.machineID = machineID;
        changeSupport.firePropertyChange("machineID", oldMachineID, machineID);
    }

    // Counts every line, voided ones ('C') included, unlike getOriginalAmount.
    public int getNumberOfItems() {
        return withdrawalList.size();
    }

    // Sum of the amounts of the lines that are not voided.
    public Double getOriginalAmount() {
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            // The constant comes first, so a line with a null status is counted, while a line with
            // a null amount adds nothing. E.g. lines of 500, 300 in status 'C' and a null amount
            // give 500.
            if (withdrawal.getAmount() != null && !Character.valueOf('C').equals(withdrawal.getStatus())) {
                total += withdrawal.getAmount();
            }
        }
        return total;
    }

    /**
     * Original amount less the transaction discount, plus the service charge on what is left;
     * both are fractions. E.g. 1000 with discount 0.1 and service charge 0.05 gives 900 + 45 = 945.
     */
    public Double getTotalAmount() {
        // The float rates widen to double here, so 0.1f becomes slightly more than 0.1 before
        // round2 is applied to the result.
        double discountRate = discount != null ? discount : 0;
        double serviceChargeRate = serviceCharge != null ? serviceCharge : 0;
        double net = getOriginalAmount() * (1 - discountRate);
        // The service charge applies to the net after the discount, not to the original amount.
        return round2(net + net * serviceChargeRate);
    }

    /**
     * Besides the audit stamp, the derived values are announced again, e.g. after lines were
     * removed. There is no stored old value, so null is passed to make sure the events go out.
     */
    @Override
    public void update() {
        // BaseForm.performSave calls update before it validates, so these events reach the form on
        // every save.
        super.update();
        changeSupport.firePropertyChange("numberOfItems", null, getNumberOfItems());
        changeSupport.firePropertyChange("originalAmount", null, getOriginalAmount());
        changeSupport.firePropertyChange("totalAmount", null, getTotalAmount());
    }

    /**
     * The forms fire originalAmount themselves when lines are removed; the total follows it.
     */
    @Override
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        super.firePropertyChange(name, oldValue, newValue);
        // Only originalAmount triggers the extra event; every other property passes through
        // unchanged.
        if (name.equals("originalAmount")) {
            changeSupport.firePropertyChange("totalAmount", null, getTotalAmount());
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: every record without a key hashes to 0, and equals then tells
        // them apart by identity.
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.withdrawalNo == null || other.withdrawalNo == null) {
            return this == other;
        }
        return this.withdrawalNo.equals(other.withdrawalNo);
    }

    @Override
    public String toString() {
        // A record not yet numbered prints withdrawalNo=null.
        return "entity.Withdrawalsummary[ withdrawalNo=" + withdrawalNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // BaseForm passes this key to EntityManager.find when it reads a record again on edit or
        // cancel.
        return this.withdrawalNo;
    }

    @Override
    public String getSaveError() {
        // The number is not checked: a new record gets it from the series only while saving.
        if (this.siteCode == null) {
            // Site is checked first, so when both Site and Customer are missing only the Site
            // message is returned.
            return msgValueRequired("Site");
        }
        if (this.customerCode == null) {
            return msgValueRequired("Customer");
        }

        // Once the header is complete, the result comes from checking the lines through the
        // inherited list overload.
        return getSaveError(withdrawalList);
    }
}
