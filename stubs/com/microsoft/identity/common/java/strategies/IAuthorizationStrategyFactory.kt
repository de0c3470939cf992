// Stand-in for the identity library's strategy factory: sign-in services are not rebuilt.
package com.microsoft.identity.common.java.strategies

import com.microsoft.identity.common.java.commands.parameters.InteractiveTokenCommandParameters
import com.microsoft.identity.common.java.providers.oauth2.IAuthorizationStrategy

interface IAuthorizationStrategyFactory {
    fun getAuthorizationStrategy(parameters: InteractiveTokenCommandParameters): IAuthorizationStrategy
}
