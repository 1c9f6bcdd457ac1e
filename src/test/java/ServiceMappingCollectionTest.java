/*
 * Seeds two source tables through DBConn, runs ServiceMappingCollection.main, then reads back the
 * two dated files it writes and checks their sorted lines; a second test expects an unknown driver
 * to surface as SQLException.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ServiceMappingCollectionTest {

	/**
	 * Values are taken in pairs as one row's two columns, so an odd count throws at values[i + 1];
	 * existing rows are deleted first so only these rows remain.
	 */
	static void fill(Connection conn, String table, String... values) throws SQLException {
		conn.createStatement().execute("DELETE FROM " + table);
		PreparedStatement insert = conn.prepareStatement("INSERT INTO " + table + " VALUES (?, ?)");
		for (int i = 0; i < values.length; i += 2) {
			insert.setString(1, values[i]);
			insert.setString(2, values[i + 1]);
			insert.executeUpdate();
		}
	}

	static List<String> readSorted(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		// Deleting after reading keeps a later run on the same day from seeing this run's file,
		// and sorting removes any dependence on write order.
		file.delete();
		Collections.sort(lines);
		return lines;
	}

	@Test
	public void writesAllAndMappedServices() throws Exception {
		try (Connection conn = new DBConn().connect(ServiceMappingCollection.DRIVERDB, ServiceMappingCollection.DB_URL, ServiceMappingCollection.DB_USER, ServiceMappingCollection.DB_PASS)) {
			// Rows include a duplicate S1, a null id and a CIRCUIT row, which the first assertion
			// below expects to be collapsed, written as null, and dropped.
			fill(conn, "Cramer_Working.CktToServiceIOR", "S2", "SERVICE", "S1", "SERVICE", "S1", "SERVICE", null, "SERVICE", "C1", "CIRCUIT");
			fill(conn, "INV_MAP_CIRCUIT_DUMP.INV_MAP_CIRCUIT", "S2", "UNMAPPED", "S1", "MAPPED");
		}
		ServiceMappingCollection.main(new String[0]);
		String date = DateTimeFormatter.ofPattern("dd-MM-yyyy").format(LocalDate.now());
		List<String> all = readSorted(new File("AllServices-" + date + ".xls"));
		List<String> mapped = readSorted(new File("MappedServices-" + date + ".xls"));
		// "null" sorts after "S2" because lowercase letters follow uppercase in String ordering.
		assertEquals(Arrays.asList("S1", "S2", "null"), all);
		assertEquals(Arrays.asList("S1\tMAPPED", "S2\tUNMAPPED"), mapped);
	}

	@Test(expected = SQLException.class)
	public void connectFailsOnUnknownDriver() throws SQLException {
		new DBConn().connect("no.such.Driver", ServiceMappingCollection.DB_URL, ServiceMappingCollection.DB_USER, ServiceMappingCollection.DB_PASS);
	}

}
