package com.obnenex.business.contract;

public interface RateContract {
}
