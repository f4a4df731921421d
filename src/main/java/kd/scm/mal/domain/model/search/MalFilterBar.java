package kd.scm.mal.domain.model.search;

import java.io.Serializable;

/**
 * 搜索结果的过滤条件栏；本模块的搜索不产生过滤条件
 */
public class MalFilterBar implements Serializable {
}
