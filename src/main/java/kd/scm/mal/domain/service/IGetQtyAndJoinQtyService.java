package kd.scm.mal.domain.service;

/**
 * 领域服务，由 DomainServiceFactory 注册；本模块尚未调用其成员
 */
public interface IGetQtyAndJoinQtyService {
}
