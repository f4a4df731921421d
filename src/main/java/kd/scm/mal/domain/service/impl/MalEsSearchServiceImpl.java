package kd.scm.mal.domain.service.impl;

import kd.scm.mal.domain.service.MalEsSearchService;

/**
 * 由 DomainServiceFactory 注册的 MalEsSearchService 实现
 */
public class MalEsSearchServiceImpl implements MalEsSearchService {
}
