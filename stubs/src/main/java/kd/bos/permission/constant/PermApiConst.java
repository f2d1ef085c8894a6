// Stands in for the platform's permission constants.
package kd.bos.permission.constant;

public class PermApiConst {
	// 三员策略的安全员分录id
	public static final Long THREE_STRATEGY_3_SECURITY_ENTRYID = 3L;
}
