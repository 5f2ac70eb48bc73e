/*
 * Writes single objects to .vde files by Java serialization and loads a folder of such files into
 * a database. ReadFile picks the PU unit for the sales and cashiercash folders and the POS unit
 * for the others. It deserializes each file through FILTER and chooses the entity type to merge
 * from the folder name. It deletes each file once its branch completes. A sale that replaces a
 * stored one takes two transactions, one to remove the old copy and one to insert the new. The
 * entity manager factory is created on each call and closed at the end.
 */
package common;

import entity.Cashiercash;
import entity.Customer;
import entity.Employee;
import entity.Item;
import entity.Itemprice;
import entity.Paymentdetails;
import entity.Series;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

public class FileIO {

    // the exchange files hold entities, their values and EclipseLink's lists; no other class is read
    private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter("entity.*;java.lang.*;java.util.*;java.sql.*;java.math.*;"
            + "org.eclipse.persistence.indirection.*;org.eclipse.persistence.internal.indirection.*;org.eclipse.persistence.internal.helper.*;"
            + "org.eclipse.persistence.internal.sessions.*;org.eclipse.persistence.sessions.*;!*");
 
    /**
     * Writes the object to name plus .vde, creating missing parent folders and replacing any
     * existing file; for example, the name items/ABC gives items/ABC.vde. Errors are printed, not
     * thrown, so the caller cannot tell a failed write from a good one.
     */
    public void WriteFile(String name, Object object) {
        try {
            String fileName = name+".vde";
            
            Files.createDirectories(Paths.get(fileName).getParent());
            Files.deleteIfExists(Paths.get(fileName));
            Files.createFile(Paths.get(fileName));
            try (FileOutputStream fout = new FileOutputStream(fileName);
                    ObjectOutputStream oos = new ObjectOutputStream(fout)) {
                oos.writeObject(object);
            }
            System.out.println("Done Writing on File "+fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
 
    /**
     * The folder name decides both the database and the entity type expected in every file, so a
     * folder must hold only one kind of object.
     */
    public void ReadFile(File folder) {
        EntityManager entityManager;
        if(folder.getName().equals("sales") || folder.getName().equals("cashiercash"))
            entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        else
            entityManager = Persistence.createEntityManagerFactory("POS").createEntityManager();
        
        FileInputStream fis = null;
        // listFiles returns null for a missing folder; in that case nothing is read, and the
        // factory is still closed below.
        if (folder.listFiles() != null) {
            for (final File file : folder.listFiles()) {
                try {
                    fis = new FileInputStream(file.getPath());
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    // The filter must be set before the first readObject. A class outside it makes
                    // readObject throw InvalidClassException, which is an IOException, so that
                    // file is kept and the next one is read.
                    ois.setObjectInputFilter(FILTER);
                    
                    // The checks use contains, not equals, so a path ending in cashiers also
                    // matches. None of the six names checked contains another, so at most one
                    // branch runs for each file.
                    if(folder.getName().contains("cashiers")) {
                        entityManager.getTransaction().begin();
                        Employee employee = (Employee)ois.readObject();
                        entityManager.merge(employee);
                        entityManager.getTransaction().commit();
                    }
                    if(folder.getName().contains("items")) {
                        entityManager.getTransaction().begin();
                        Item item = (Item)ois.readObject();
                        entityManager.merge(item);
                        entityManager.getTransaction().commit();
                    }
                    if(folder.getName().contains("prices")) {
                        entityManager.getTransaction().begin();
                        Itemprice itemprice = (Itemprice)ois.readObject();
                        entityManager.merge(itemprice);
                        
                        // The item reached through the price is merged too, and the selling price
                        // is set on the managed copy that merge returns, so the commit writes the
                        // new price to the item.
                        Item item = entityManager.merge(itemprice.getItemCode());
                        item.setSellingPrice(itemprice.getPrice());                    
                        entityManager.getTransaction().commit();
                    }
                    if(folder.getName().contains("customers")) {
                        entityManager.getTransaction().begin();
                        Customer customer = (Customer)ois.readObject();
                        entityManager.merge(customer);
                        entityManager.getTransaction().commit();
                    }
                    
                    if(folder.getName().contains("cashiercash")) {
                        entityManager.getTransaction().begin();
                        Cashiercash cashiercash = (Cashiercash)ois.readObject();
                        entityManager.merge(cashiercash);
                        entityManager.getTransaction().commit();
                    }
                    
                    if(folder.getName().contains("sales")) {
                        // The transaction begins only when none is active. When no old copy of the
                        // sale exists, the transaction opened here carries the series insert
                        // through to the commit of the new sale.
                        if(!entityManager.getTransaction().isActive())
                           entityManager.getTransaction().begin();
                        
                        Withdrawalsummary withdrawalsummary = (Withdrawalsummary)ois.readObject();
                        // the first 10 characters of the withdrawal number are the series code
                        String seriesCode = withdrawalsummary.getWithdrawalNo().substring(0, 10);

                        // A missing series is created with last number 0 and length 15, and is
                        // persisted in the same transaction as the sale.
                        Series series = entityManager.find(Series.class, seriesCode);
                        if(series == null) {
                            series = new Series();
                            series.setSeriesCode(seriesCode);
                            series.setSeriesDesc(seriesCode);
                            series.setLastSeries(0L);
                            series.setSeriesLength(15);
                            entityManager.persist(series);
                        }

                        // A stored sale with the same number is removed first. Its add-ons are
                        // unlinked, its lines and payments are removed, then the header is
                        // removed, and all of it is committed before the new copy goes in.
                        Withdrawalsummary oldWithdrawalsummary = entityManager.find(Withdrawalsummary.class, withdrawalsummary.getWithdrawalNo());
                        if(oldWithdrawalsummary != null) {                        
                            for(int i =0; i< oldWithdrawalsummary.getWithdrawalList().size(); i++) {                            
                                // Each line is merged into this manager before its add-ons are
                                // unlinked. Once its add-on list is empty, the line is removed and
                                // i steps back, because the next line has moved into slot i.
                                Withdrawal withdrawal = entityManager.merge(oldWithdrawalsummary.getWithdrawalList().get(i));
                                for(int j =0; j< withdrawal.getWithdrawalList().size(); j++) {
                                    Withdrawal addOn = withdrawal.getWithdrawalList().get(j);
                                    addOn.setAddOnTo(null);
                                    // Removing an add-on shifts the later ones down one slot, so j
                                    // steps back to read the same index again.
                                    withdrawal.getWithdrawalList().remove(addOn);
                                    j--;
                                }
                                if(withdrawal.getWithdrawalList().isEmpty()) {
                                    entityManager.remove(withdrawal);
                                    oldWithdrawalsummary.getWithdrawalList().remove(withdrawal);
                                    i--;
                                }
                            }
                            // i stays at 0; each pass removes the first remaining entry
                            for(int i =0; i< oldWithdrawalsummary.getPaymentdetailsList().size(); i--,i++) {
                                Paymentdetails paymentdetails = entityManager.merge(oldWithdrawalsummary.getPaymentdetailsList().get(i));
                                entityManager.remove(paymentdetails);
                                oldWithdrawalsummary.getPaymentdetailsList().remove(paymentdetails);                            
                            }
                           
                            entityManager.remove(oldWithdrawalsummary);  
                            // This commit ends the removal transaction, so the block below begins
                            // a new one.
                            entityManager.getTransaction().commit();
                            
                        }
                        // new or replacing, the sale goes in with new line and payment ids
                        {
                            if(!entityManager.getTransaction().isActive())
                                entityManager.getTransaction().begin();
                            // the first merge cascades through the header to every line and payment, so all ids are cleared before it
                            withdrawalsummary.getWithdrawalList().forEach(line -> line.setWithdrawalID(null));
                            withdrawalsummary.getPaymentdetailsList().forEach(payment -> payment.setPaymentDetailsID(null));
                            for(int i =0; i< withdrawalsummary.getWithdrawalList().size(); i++) {
                                Withdrawal withdrawal = entityManager.merge(withdrawalsummary.getWithdrawalList().get(i));
                                for(Withdrawal addOn : withdrawal.getWithdrawalList()) {
                                    addOn.setWithdrawalID(null);
                                }
                            }                        
                            for(int i =0; i< withdrawalsummary.getPaymentdetailsList().size(); i++) {
                                entityManager.merge(withdrawalsummary.getPaymentdetailsList().get(i));
                            }
                            entityManager.merge(withdrawalsummary);
                            
                            // Everything after the 10-character series code is the running number.
                            // For a number ending in 00042 it parses to 42, and lastSeries is
                            // raised to 42 only if it was lower, so a sale arriving late never
                            // lowers it.
                            Integer latest = Integer.parseInt(withdrawalsummary.getWithdrawalNo().substring(10));
                            series = entityManager.merge(series);
                            if(series.getLastSeries() < latest)
                                series.setLastSeries(latest);
                            entityManager.getTransaction().commit();
                            
                        }
                        
                    }
                    // This is reached only when the branch finished without an exception, so a
                    // file that failed to read or deserialize stays in the folder for a later run.
                    file.delete();
                } catch (IOException e) {
                    System.out.println("IOE1:"+e.getMessage());
                } catch (ClassNotFoundException ex) {
                    System.out.println("IOE2:"+ex.getMessage());
                    Logger.getLogger(FileIO.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // a file that could not be read leaves no transaction open for the next one
                    if (entityManager.getTransaction().isActive()) {
                        entityManager.getTransaction().rollback();
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            System.out.println("IO3:"+ex.getMessage());                        
                        }
                    }
                }
            }
        }
        // Closes the factory created at the start of the call, which also closes the entity
        // manager taken from it.
        entityManager.getEntityManagerFactory().close();
    }
}
