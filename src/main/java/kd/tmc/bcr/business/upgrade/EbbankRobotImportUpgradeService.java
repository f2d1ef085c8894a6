/*
 * Runs as a platform upgrade hook after SQL execution and links the import permission item to the
 * add-data permission item on bcr_bankudset and then bcr_robotscheme. Each form gets one call to
 * PermissionServiceHelper.appendPermItemAuthUpgrade. The two calls share one StringBuilder that is
 * reset between them. Any exception stops the sequence and marks the result as unsuccessful.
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

public class EbbankRobotImportUpgradeService implements IUpgradeService {
	private static final Log logger = LogFactory.getLog(EbbankRobotImportUpgradeService.class);

	@Override
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

		UpgradeResult result = new UpgradeResult();
		// The result is warning unless the catch block runs; success is never set to true here.
		result.setEl("warning"); // 设置一个默认状态，默认返回"warning"
		try {
			result.setLog("EbbankRobotImportUpgradeService start---");

			// 业务单据 表单标识
			String bcr_bankudset = "bcr_bankudset";
			String bcr_robotscheme = "bcr_robotscheme";
			// 实体权限项标识
			String importPermId = "4730fc9f000003ae";
			String addDataPermId = "47156aff000000ac";

			//【网银登录信息】表单的【新增】与【导入】的权限项挂接，共两个权限项
			List<Object[]> oldEntPerItem2NewMapList = Arrays.asList(
					new Object[] {bcr_bankudset
							, addDataPermId, bcr_bankudset, importPermId
							, new Long[] {PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID
					}}
					,new Object[] {}
					);
			// Each row above holds a form, the add-data item, the same form, the import item and a
			// Long array of entry ids, followed by an empty row.
			StringBuilder pProcessInfo = new StringBuilder();
			PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, pProcessInfo);
			logger.info("表单formId={}【网银登录信息】导入权限升级完成，日志：{}", bcr_bankudset, pProcessInfo.toString());

			oldEntPerItem2NewMapList = Arrays.asList(
					new Object[] {bcr_robotscheme
							, addDataPermId, bcr_robotscheme, importPermId
							, new Long[] {PermApiConst.THREE_STRATEGY_3_SECURITY_ENTRYID
					}}
							,new Object[] {}
			);
			// Reset so this form's log shows only its own helper output.
			pProcessInfo.setLength(0);
			PermissionServiceHelper.appendPermItemAuthUpgrade(oldEntPerItem2NewMapList, pProcessInfo);
			logger.info("表单formId={}【机器人方案配置】权限升级完成，日志：{}", bcr_robotscheme, pProcessInfo.toString());

			result.setLog("EbbankRobotImportUpgradeService end---");
		} catch (Exception e) {
			// If the first form throws, the second form is skipped and only the exception message
			// is recorded.
			result.setErrorInfo(e.getMessage());
			result.setSuccess(false); // 标记升级失败
			logger.error("表单权限升级出错", e);
		}
		return result;
	}
}
