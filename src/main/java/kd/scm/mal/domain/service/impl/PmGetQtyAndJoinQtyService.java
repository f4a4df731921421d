package kd.scm.mal.domain.service.impl;

import kd.scm.mal.domain.service.IGetQtyAndJoinQtyService;

/**
 * 由 DomainServiceFactory 注册的 IGetQtyAndJoinQtyService 实现
 */
public class PmGetQtyAndJoinQtyService implements IGetQtyAndJoinQtyService {
}
