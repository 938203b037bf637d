package link.qingzhou.common.dto;

/**
 * One temperature reading of a user, grouped in CardTempDo.
 */
public class UserTempDo {
}
