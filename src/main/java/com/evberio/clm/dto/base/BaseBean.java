package com.evberio.clm.dto.base;

import java.io.Serializable;

/**
 * 所有实体类型
 *
 */
public abstract class BaseBean implements Serializable {

}
