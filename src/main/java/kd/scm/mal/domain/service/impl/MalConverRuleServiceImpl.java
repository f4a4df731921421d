package kd.scm.mal.domain.service.impl;

import kd.scm.mal.domain.service.MalConverRuleService;

/**
 * 由 DomainServiceFactory 注册的 MalConverRuleService 实现
 */
public class MalConverRuleServiceImpl implements MalConverRuleService {
}
