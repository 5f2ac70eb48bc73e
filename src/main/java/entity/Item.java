/*
 * Maps one row of the item table to an editable object holding code, texts, prices, unit links, a
 * group link and audit fields. Every setter stores the new value and then fires a property change
 * named after the field, carrying the old and new values, so bound views follow each edit. The
 * itemitemList holds the Itemitem rows whose item1 is this item, and recomputeCost turns their
 * item2 costs and quantities into this item's cost. Identity rests on itemCode, and getSaveError
 * reports the first missing required value before a save.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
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

@Entity
@Table(name = "item")
@NamedQueries({
    // Item.findAll selects every Item row with no filter and no ORDER BY, so the result order is
    // whatever the database returns.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key has no @GeneratedValue, so the caller must set itemCode before saving; equals,
    // hashCode and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 30)
    private String itemCode;
    @Column(name = "ItemDesc", length = 100)
    private String itemDesc;
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    @Column(name = "Barcode", length = 50)
    private String barcode;
    // Prices and conversion are boxed so a column can stay null; recomputeCost skips any component
    // whose cost is null rather than counting it as zero.
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    @Column(name = "Conversion")
    private Double conversion;
    @Column(name = "Status")
    private Character status;
    @Column(name = "Type", length = 30)
    private String type;
    // CreatedID and CreatedDate are non-null columns, so a row cannot be inserted until both are
    // set; the @Override accessors below satisfy the base type's contract for them.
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
    // This is the inverse side, mapped by Itemitem.item1, so the stored link is whatever
    // Itemitem.item1 holds; adding to this list alone does not set item1 on the row.
    @OneToMany(mappedBy = "item1")
    private List<Itemitem> itemitemList;
    // BuyUnit and UseUnit are two separate columns that can point at the same or different
    // Unitofmeasure rows, and either may be null.
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure useUnit;
    // Despite its name, this field holds the whole Itemgroup object, joined through the
    // ItemGroupCode column.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode")
    @ManyToOne
    private Itemgroup itemGroupCode;

    public Item() {
        // A new item starts with an empty list, so recomputeCost on an unsaved item loops zero
        // times instead of failing on null.
        itemitemList = new ArrayList<>();
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        // The old value is read before assignment so the change event can carry both values; each
        // setter below follows the same order.
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        String oldBarcode = this.barcode;
        this.barcode = barcode;
        changeSupport.firePropertyChange("barcode", oldBarcode, barcode);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        Double oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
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

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    // Replacing the list swaps the reference, and the event carries both list objects; a listener
    // still holding the old list sees none of the later additions.
    public void setItemitemList(List<Itemitem> itemitemList) {
        List<Itemitem> oldItemitemList = this.itemitemList;
        this.itemitemList = itemitemList;
        changeSupport.firePropertyChange("itemitemList", oldItemitemList, itemitemList);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    /**
     * For an item made of other items: cost becomes the sum of each component's cost times the
     * quantity used, e.g. 2 of a component costing 10 plus 1 costing 5 gives 25. A component
     * without cost or quantity adds nothing.
     */
    public void recomputeCost() {
        // Starting from 0 means an item with no usable component lines gets cost 0, overwriting
        // any cost entered by hand.
        double total = 0;
        for (Itemitem itemitem : itemitemList) {
            // A line whose item2 is null is skipped as well, so a half-filled component row does
            // not stop the sum.
            if (itemitem.getItem2() != null && itemitem.getItem2().getCost() != null && itemitem.getQuantity() != null) {
                total += itemitem.getItem2().getCost() * itemitem.getQuantity();
            }
        }
        // The total is passed through round6 and set through setCost rather than written to the
        // field, so listeners on "cost" are notified.
        setCost(round6(total));
    }

    @Override
    public int hashCode() {
        // Only itemCode feeds the hash and every keyless item hashes to 0; changing itemCode while
        // the item sits in a hash-based collection leaves it under its old hash.
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also returns false for null, so no separate null check is needed.
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.itemCode == null || other.itemCode == null) {
            return this == other;
        }
        // Codes are compared with String.equals, so "A1" and "a1" are two different items.
        return this.itemCode.equals(other.itemCode);
    }

    @Override
    public String toString() {
        // Shown to the user, e.g. "Not enough available quantity for <item>".
        return itemDesc;
    }

    @Override
    public Object getPrimarykey() {
        return this.itemCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and only the first failure is returned; with both values null the
        // result is the Code message, and an empty string passes because only null is tested.
        if (this.itemCode == null) {
            return msgValueRequired("Code");
        }
        if (this.itemDesc == null) {
            return msgValueRequired("Description");
        }

        return msgNoError();
    }
}
