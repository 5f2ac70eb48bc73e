/*
 * Moves serialized exchange files between local folders and an FTP server, and after a download
 * hands the folder to FileIO to load into the database. Every transfer method opens a new
 * connection on the one FTPClient. It logs in with a machine's credentials, switches to passive
 * binary mode and disconnects at the end, so the methods must not run at the same time on one
 * instance. Files are removed from their source only after the transfer reports success. Methods
 * that read the machine field need the Machine constructor; the others walk LoginInfo's machine
 * list.
 */
package common;

import entity.Machine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class DataSync_ftp {  
    
    Machine machine;  
    /**
     * The host and port come from the ftp.host and ftp.port system properties when those are set,
     * and otherwise from these defaults.
     */
    String server = System.getProperty("ftp.host", "203.0.113.10");
    int port = Integer.getInteger("ftp.port", 21);
        
    FTPClient ftpclient = new FTPClient();
    public DataSync_ftp() {} 
    public DataSync_ftp(Machine m) {
        this.machine = m;
    }
    
    /**
     * Connects, stores the file and disconnects; an IOException is printed rather than thrown, and
     * the disconnect in finally runs whether or not login succeeded.
     */
    public void uploadFile(File file, String user, String pass) {
        try {                      

            ftpclient.connect(server, port);
            ftpclient.login(user, pass);
            ftpclient.enterLocalPassiveMode();
            ftpclient.setFileType(FTPClient.BINARY_FILE_TYPE);

            // Backslashes become slashes so the local relative path can serve as the remote path;
            // with no machine set, POS1\items\a.vde would become /items/a.vde.
            String destination = file.toString().replace("\\", "/");
            // without a machine, drop the leading local folder from the remote path
            if(machine==null)
                destination = destination.substring(destination.indexOf("/"));            
            boolean stored;
            try (InputStream inputStream = new FileInputStream(file.toString())) {
                stored = ftpclient.storeFile(destination, inputStream);
            }
            // Only a confirmed store deletes the local copy, so a rejected upload stays in the
            // folder and is sent again on the next run.
            if (stored) {
                file.delete();
            }
        } catch (IOException ex) {
            System.out.println("Error: " + ex.getMessage());
        } finally {
            disconnect();
        }
    }
    
    /**
     * Fetches every file listed in the remote folder into the same relative local folder, and
     * deletes each remote file only once it has been retrieved.
     */
    public void downloadFiles(String folder, String user, String pass) {
        try {      
            ftpclient.connect(server, port);
            ftpclient.login(user, pass);
            ftpclient.enterLocalPassiveMode();
            ftpclient.setFileType(FTPClient.BINARY_FILE_TYPE);
           
            FTPFile[] files = ftpclient.listFiles(folder);
            new File(folder).mkdirs();
            for (FTPFile file: files) {    
                // The local file is created before retrieval, so a failed retrieve leaves an empty
                // or partial local file while the remote copy is kept.
                try (OutputStream outputStream = new FileOutputStream(folder+"/"+file.getName())) {
                   if(ftpclient.retrieveFile(folder+"/"+file.getName(), outputStream)) {
                       ftpclient.deleteFile(folder+"/"+file.getName());
                   }
                }
                System.out.println("Done Writing on File "+file.getName());
            }            
        } catch (IOException ex) {
            System.out.println("Error: " + ex.getMessage());
        } finally {
            disconnect();
        }
    }

    /**
     * Closing errors are printed and swallowed, so the callers' finally blocks never throw.
     */
    private void disconnect() {
        try {
            ftpclient.disconnect();
        } catch (IOException ex) {
            System.out.println("Error: " + ex.getMessage());
        }
    }
     
    public void uploadSales() {
        // listFiles returns null when the folder is missing, and the check below then makes this
        // upload nothing.
        File[] files = new File("sales/").listFiles();        
        if( files != null ) {
            for( File file : files ) {            
                uploadFile(file, machine.getFtpUser(), machine.getFtpPass());
            }
        }
    }
    
    public void downloadSales() {
        // The machine list is filled only by LoginInfo.setUser. Each machine's files are fetched
        // in turn into the one local sales folder, and FileIO then loads them all in one pass.
        for( Machine machine : LoginInfo.getMachineList()) {
            downloadFiles("sales", machine.getFtpUser(), machine.getFtpPass());
        }
        FileIO fileIO = new FileIO();
        fileIO.ReadFile(new File("sales"));
    }
    
    public void uploadCashiercash() {
        File[] files = new File("cashiercash/").listFiles();        
        if( files != null ) {
            for( File file : files ) {            
                uploadFile(file, machine.getFtpUser(), machine.getFtpPass());
            }
        }        
    }
    
    public void downloadCashiercash() {
        for( Machine machine : LoginInfo.getMachineList()) {
            downloadFiles("cashiercash", machine.getFtpUser(), machine.getFtpPass());
        }
        FileIO fileIO = new FileIO();
        fileIO.ReadFile(new File("cashiercash"));
    }    
    
    public void uploadItems() {
        File[] files;
        // Each machine's files are taken from a folder named after that machine and sent with that
        // machine's credentials.
        for( Machine machine : LoginInfo.getMachineList()) {
            files = new File(machine.getMachineName()+"/items/").listFiles();        
            if( files != null ) {
                for( File file : files ) {            
                    uploadFile(file, machine.getFtpUser(), machine.getFtpPass());
                }
            }
        }
    }
    
    public void downloadItems() {
        // This uses the instance's machine, so the instance must have been built with a Machine.
        downloadFiles("items", machine.getFtpUser(), machine.getFtpPass());
        FileIO fileIO = new FileIO();
        fileIO.ReadFile(new File("items"));
    }
    
    public void uploadCashiers() {
        File[] files;
        for( Machine machine : LoginInfo.getMachineList()) {
            files = new File(machine.getMachineName()+"/cashiers/").listFiles();        
            if( files != null ) {
                for( File file : files ) {            
                    uploadFile(file, machine.getFtpUser(), machine.getFtpPass());
                }
            }
        }
    }
    
    public void downloadCashiers() {
        downloadFiles("cashiers", machine.getFtpUser(), machine.getFtpPass());
        
        FileIO fileIO = new FileIO();
        fileIO.ReadFile(new File("cashiers"));       
    }
    
    public void uploadPrices() {
        File[] files;
        for( Machine machine : LoginInfo.getMachineList()) {
            files = new File(machine.getMachineName()+"/prices/").listFiles();        
            if( files != null ) {
                for( File file : files ) {                    
                    uploadFile(file, machine.getFtpUser(), machine.getFtpPass());
                }
            }
        }
    }
    
    public void downloadPrices() {
       downloadFiles("prices", machine.getFtpUser(), machine.getFtpPass());
        FileIO fileIO = new FileIO();
        fileIO.ReadFile(new File("prices"));
    }
    
    public void uploadCustomers() {
        File[] files;
        for( Machine machine : LoginInfo.getMachineList()) {
            files = new File(machine.getMachineName()+"/customers/").listFiles();        
            if( files != null ) {
                for( File file : files ) {            
                    uploadFile(file, machine.getFtpUser(), machine.getFtpPass());
                }
            }
        }
    }
    
    public void downloadCustomers() {
        downloadFiles("customers", machine.getFtpUser(), machine.getFtpPass());
        FileIO fileIO = new FileIO();        
        fileIO.ReadFile(new File("customers"));
    }
}
