/*
 * Runs as a platform upgrade hook after SQL execution and links the export permission item to the
 * query permission item on two forms, bcr_bankudset then bcr_robotscheme. Each form gets one call
 * to PermissionServiceHelper.appendPermItemAuthUpgrade. Both calls share one StringBuilder for the
 * helper's process text. Any exception skips the remaining step and marks the result as failed.
 */
package kd.tmc.bcr.business.upgrade;

import java.util.Arrays;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.constant.PermApiConst;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class EbbankRobotExportUpgradeService implements IUpgradeService {
	private static final Log logger = LogFactory.getLog(EbbankRobotExportUpgradeService.class);

	@Override
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

		// The el status starts as warning, and no shown path changes it; only the catch block
		// touches the success flag.
		UpgradeResult result = new UpgradeResult();
		result.setEl("warning"); // 设置一个默认状态，默认返回"warning"
		try {
			result.setLog("EbbankRobotExportUpgradeService start---");

			// 业务单据 表单标识
			String bcr_bankudset = "bcr_bankudset";
			String bcr_robotscheme = "bcr_robotscheme";
			// 实体权限项标识
			String exportPermId = "4730fc9f000004ae";
			String queryPermId = "47150e89000000ac";

			//查看  导出

			//【网银登录信息】表单的【查看】与【导出】的权限项挂接，共两个权限项
			List<Object[]> oldEntPerItem2NewMapList = Arrays.asList(
					new Object[] {bcr_bankudset
							, queryPermId, bcr_bankudset, exportPermId
							, new Long[] {PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID
					}}
					,new Object[] {}
			);
			// Each row above holds a form, an item, a form, an item and a Long array of entry ids,
			// followed by an empty row.
			StringBuilder pProcessInfo = new StringBuilder();
			PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, pProcessInfo);
			logger.info("表单formId={}【网银登录信息】导出权限升级完成，日志：{}", bcr_bankudset, pProcessInfo.toString());

			oldEntPerItem2NewMapList = Arrays.asList(
					new Object[] {bcr_robotscheme
							, queryPermId, bcr_robotscheme, exportPermId
							, new Long[] {PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID
					}}
					,new Object[] {}
			);
			// Cleared so the second log line carries only the bcr_robotscheme output and not the
			// first form's text too.
			pProcessInfo.setLength(0);
			PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, pProcessInfo);
			logger.info("表单formId={}【机器人方案配置】导出权限升级完成，日志：{}", bcr_robotscheme, pProcessInfo.toString());

			result.setLog("EbbankRobotExportUpgradeService end---");
		} catch (Exception e) {
			// A failure in the first call means the second form is never processed.
			result.setErrorInfo(e.getMessage());
			result.setSuccess(false); // 标记升级失败
			logger.error("表单权限升级出错", e);
		}
		return result;
	}
}
