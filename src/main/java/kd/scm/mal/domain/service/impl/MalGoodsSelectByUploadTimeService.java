package kd.scm.mal.domain.service.impl;

import kd.scm.mal.domain.service.MalGoodsSelectService;

/**
 * 由 DomainServiceFactory 注册的 MalGoodsSelectService 实现
 */
public class MalGoodsSelectByUploadTimeService implements MalGoodsSelectService {
}
