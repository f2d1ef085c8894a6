// Stands in for the platform's upgrade framework: runs the named hooks after an upgrade's SQL.
package kd.bos.service.upgrade;

public class UpgradeRunner {
	public static void main(String[] args) throws Exception {
		for (String name : args) {
			IUpgradeService hook = (IUpgradeService) Class.forName(name).getDeclaredConstructor().newInstance();
			UpgradeResult r = hook.afterExecuteSqlWithResult(null, null, null, null);
			System.out.println(hook.getClass().getSimpleName() + ": success=" + r.isSuccess() + " el=" + r.getEl()
					+ " log=" + r.getLog() + " errorInfo=" + r.getErrorInfo());
		}
	}
}
