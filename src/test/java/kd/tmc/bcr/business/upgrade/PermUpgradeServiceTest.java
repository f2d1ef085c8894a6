/*
 * Checks two upgrade hooks against a small permission store. Each test writes fixed grant lines to
 * a temporary file, points the perm.store system property at it, runs a hook and compares the
 * whole file afterwards. New grants must follow the unchanged original lines, and a missing store
 * must give a failed result.
 */
package kd.tmc.bcr.business.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kd.bos.permission.constant.PermApiConst;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class PermUpgradeServiceTest {
	// r1 queries on both forms, u2 on bcr_robotscheme only; u3 adds data on both and already
	// imports on bcr_robotscheme, r4 adds data on bcr_robotscheme only.
	private static final List<String> STORE = Arrays.asList(
			"r1 bcr_bankudset 47150e89000000ac",
			"r1 bcr_robotscheme 47150e89000000ac",
			"u2 bcr_robotscheme 47150e89000000ac",
			"u3 bcr_bankudset 47156aff000000ac",
			"u3 bcr_robotscheme 47156aff000000ac",
			"u3 bcr_robotscheme 4730fc9f000003ae",
			"r4 bcr_robotscheme 47156aff000000ac");
	/**
	 * Holder that stands for the security entry id. The permission stub turns each entry id into a
	 * holder with String.valueOf, so with the stub's constant 3 these lines read "3 bcr_bankudset
	 * ...".
	 */
	private static final String ENTRY = String.valueOf(PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file is compared line by line, so the extra grants must come after all of STORE and in
	 * exactly the order given.
	 */
	private void assertAdded(IUpgradeService hook, String... added) throws Exception {
		File store = tmp.newFile();
		Files.write(store.toPath(), STORE, StandardCharsets.UTF_8);
		System.setProperty("perm.store", store.getPath());
		UpgradeResult result = hook.afterExecuteSqlWithResult("1.0", "1", "bcr", "bcr.sql");
		assertTrue(result.isSuccess());
		assertEquals("warning", result.getEl());
		List<String> expected = new ArrayList<>(STORE);
		expected.addAll(Arrays.asList(added));
		assertEquals(expected, Files.readAllLines(store.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void exportGoesToQueryHolders() throws Exception {
		// On each form only holders of 47150e89000000ac get the new item, plus ENTRY: r1 on
		// bcr_bankudset, then r1 and u2 on bcr_robotscheme.
		assertAdded(new EbbankRobotExportUpgradeService(),
				"r1 bcr_bankudset 4730fc9f000004ae",
				ENTRY + " bcr_bankudset 4730fc9f000004ae",
				"r1 bcr_robotscheme 4730fc9f000004ae",
				"u2 bcr_robotscheme 4730fc9f000004ae",
				ENTRY + " bcr_robotscheme 4730fc9f000004ae");
	}

	@Test
	public void importGoesToAddDataHoldersOnce() throws Exception {
		// u3 already holds 4730fc9f000003ae on bcr_robotscheme, so only r4 and ENTRY are added
		// there. A grant already present must not be written twice.
		assertAdded(new EbbankRobotImportUpgradeService(),
				"u3 bcr_bankudset 4730fc9f000003ae",
				ENTRY + " bcr_bankudset 4730fc9f000003ae",
				"r4 bcr_robotscheme 4730fc9f000003ae",
				ENTRY + " bcr_robotscheme 4730fc9f000003ae");
	}

	@Test
	public void missingStoreFails() throws Exception {
		File missing = new File(tmp.getRoot(), "missing.txt");
		System.setProperty("perm.store", missing.getPath());
		for (IUpgradeService hook : new IUpgradeService[] {new EbbankRobotExportUpgradeService(),
				new EbbankRobotImportUpgradeService()}) {
			UpgradeResult result = hook.afterExecuteSqlWithResult("1.0", "1", "bcr", "bcr.sql");
			assertFalse(result.isSuccess());
			assertTrue(result.getErrorInfo().contains(missing.getPath()));
		}
		assertFalse(missing.exists());
	}
}
