/*
 * Exports two lists of service ids from a MySQL database into dated text files in the working
 * directory. One connection and one Statement are used in sequence: the distinct service ids go to
 * the AllServices file first, then each id with its mapping state goes to the MappedServices file.
 * The finally block closes whatever is still open if a query or write throws partway.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class ServiceMappingCollection {
	
	static final String DRIVERDB = "com.mysql.jdbc.Driver";
	/**
	 * Each connection setting is read from a system property (db.url, db.user, db.password) and
	 * falls back to the built-in default when that property is unset.
	 */
	static final String DB_URL = System.getProperty("db.url", "jdbc:mysql://203.0.113.10:3306/Cramer_Working");
	static final String DB_USER = System.getProperty("db.user", "cramer");
	static final String DB_PASS = System.getProperty("db.password", "DB_PASSWORD_PLACEHOLDER");
	/**
	 * Only the file extension; each file is written as plain text lines.
	 */
	static final String OutputFileFormat = ".xls";

	public static void main(String[] args) throws SQLException, IOException {
		
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MM-yyyy");
		LocalDate localDate = LocalDate.now();
		// The day-month-year name means a second run on the same day overwrites that day's files.
		String date=dtf.format(localDate);
		
		String mapped_file_name 	= 	new StringBuilder(".").append(File.separator).append("MappedServices").append("-").append(date).append(OutputFileFormat).toString();
		String all_file_name 		= 	new StringBuilder(".").append(File.separator).append("AllServices").append("-").append(date).append(OutputFileFormat).toString();
		
		// DISTINCT ensures each service id is written once.
		String all_service_query= "SELECT DISTINCT ServiceorIORID FROM Cramer_Working.`CktToServiceIOR` WHERE TYPE ='SERVICE'";
		// There is no DISTINCT or filter here, so an id with several rows is written once per row.
		String mappedServiceQuery="SELECT serviceOrIORID, mappingState FROM INV_MAP_CIRCUIT_DUMP.INV_MAP_CIRCUIT";
		
		DBConn connection = new DBConn();
		Statement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
				
		BufferedWriter outputRow = null;
		try {
			conn = connection.connect(DRIVERDB, DB_URL, DB_USER, DB_PASS);
			stmt = conn.createStatement();
			// One service id per line
			outputRow = new BufferedWriter(new FileWriter(all_file_name));
			rset = stmt.executeQuery(all_service_query);
		
			int counter =0;
			while (rset.next()) { 
			    counter++; 
			    outputRow.write(rset.getString(1) + "\n"); 
			  }
			outputRow.close();
			rset.close();
		
			// Tab-separated service id and mapping state per line
			outputRow = new BufferedWriter(new FileWriter(mapped_file_name));
			rset = stmt.executeQuery(mappedServiceQuery);
			counter =0;
			while (rset.next()) { 
			    counter++; 
			    // For SQL NULL, getString returns null, and the concatenation writes it as the
			    // text "null".
			    outputRow.write(rset.getString(1)+"\t"+rset.getString(2) + "\n"); 
			  }
		
			outputRow.close();
			rset.close();

		
		
			stmt.close();
			conn.close();
		} finally {
			if (outputRow != null) outputRow.close();
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		}

	}

}
