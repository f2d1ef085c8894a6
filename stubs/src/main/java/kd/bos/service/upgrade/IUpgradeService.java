// Stands in for the platform's upgrade hook interface.
package kd.bos.service.upgrade;

public interface IUpgradeService {
	UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
