/*
 * Maps one line of the transfer table: an item, a quantity, a price and a derived amount,
 * belonging to a Transfersummary through the TransferNo column. Setting the quantity or the price
 * recomputes the amount as their product. setAmount then fires both the line's own amount event
 * and a totalAmount event on the owning summary, so views bound to either one stay current. The
 * database generates the ID on insert, so a new line is equal only to itself until then.
 * getSaveError requires an item.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "transfer")
@NamedQueries({
    // Loads every transfer line across all summaries, in no defined order.
    @NamedQuery(name = "Transfer.findAll", query = "SELECT t FROM Transfer t")})
public class Transfer extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database assigns this ID on insert, so it stays null on a new line until the provider
    // writes the row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Long transferID;
    @Column(name = "Quantity")
    private Double quantity;
    @Column(name = "Price")
    private Double price;
    @Column(name = "Amount")
    private Double amount;
    @Column(name = "Remarks")
    private String remarks;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Merging a line also merges its summary; persist, remove and refresh do not cascade to it.
    @JoinColumn(name = "TransferNo", referencedColumnName = "TransferNo", nullable = false)
    @ManyToOne(optional = false, cascade = CascadeType.MERGE)
    private Transfersummary transferNo;
    // Merge and refresh pass through to the Item, so refreshing a line also reloads its item from
    // the database.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode;

    // Numbers start at zero, so a line saves before a request is entered (Accounting locks it).
    public Transfer() {
        // The fields are assigned directly, not through the setters, so construction fires no
        // change events and touches no summary.
        create();
        quantity = 0.0;
        price = 0.0;
        amount = 0.0;
    }

    public Long getTransferID() {
        return transferID;
    }

    public void setTransferID(Long transferID) {
        Long oldTransferID = this.transferID;
        this.transferID = transferID;
        changeSupport.firePropertyChange("transferID", oldTransferID, transferID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // Runs after the quantity event, so a listener on quantity still sees the old amount; the
        // amount event and the summary's totalAmount event follow, in that order.
        setAmount(computeAmount());
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        setAmount(computeAmount());
    }

    public Double getAmount() {
        return amount;
    }

    // A value passed here directly stays until the next setQuantity or setPrice call, which
    // overwrites it with the computed product.
    public void setAmount(Double amount) {
        // The summary total is read before this line's amount changes, so the event carries the
        // total as it was before the edit and as it is after it.
        Double oldTotalAmount = transferNo != null ? transferNo.getTotalAmount() : null;

        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        // With no summary set yet, only the line's own amount event fires.
        if (transferNo != null) {
            transferNo.firePropertyChange("totalAmount", oldTotalAmount, transferNo.getTotalAmount());
        }
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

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

    public Transfersummary getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(Transfersummary transferNo) {
        Transfersummary oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        // Only the transferNo event fires here; amount events reach whichever summary is set when
        // setAmount runs.
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    // Quantity times price; a missing value counts as 0.
    private Double computeAmount() {
        // For example, a quantity of 3 and a price of 2.5 give 7.5, which is then passed through
        // the inherited round2.
        return round2((quantity != null ? quantity : 0) * (price != null ? price : 0));
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The generated ID is the only input, so the hash changes from 0 to the ID's hash once the
        // line is inserted; a line held in a hash-based set before saving must be re-added
        // afterwards.
        hash += (transferID != null ? transferID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfer)) {
            return false;
        }
        Transfer other = (Transfer) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.transferID == null || other.transferID == null) {
            return this == other;
        }
        return this.transferID.equals(other.transferID);
    }

    @Override
    public String toString() {
        return "entity.Transfer[ transferID=" + transferID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.transferID;
    }

    @Override
    public String getSaveError() {
        // Only the item is checked here; the summary link, which the mapping also requires, has to
        // be set by the caller before saving.
        if (this.itemCode == null) {
            return msgValueRequired("Item");
        }

        return msgNoError();
    }
}
