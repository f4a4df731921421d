package kd.scm.mal.business.search.service;

/**
 * @description 商品搜索业务层，与领域层搜索是同一个实现
 */
public interface MalSearchService extends kd.scm.mal.domain.service.MalSearchService {
}
